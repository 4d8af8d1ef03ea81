package standin;

/** The game server stand-in's endpoints for the news part of the game (see GameServer). */
final class NewsEndpoints {
    static void register(GameServer server) {
    }
}
