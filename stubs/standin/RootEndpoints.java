package standin;

/** The game server stand-in's endpoints for the root part of the game (see GameServer). */
final class RootEndpoints {
    static void register(GameServer server) {
    }
}
