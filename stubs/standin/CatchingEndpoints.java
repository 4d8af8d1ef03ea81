package standin;

/** The game server stand-in's endpoints for the catching part of the game (see GameServer). */
final class CatchingEndpoints {
    static void register(GameServer server) {
    }
}
