package standin;

/** The game server stand-in's endpoints for the casual part of the game (see GameServer). */
final class CasualEndpoints {
    static void register(GameServer server) {
    }
}
