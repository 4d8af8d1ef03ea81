package standin;

/** The game server stand-in's endpoints for the fight part of the game (see GameServer). */
final class FightEndpoints {
    static void register(GameServer server) {
    }
}
