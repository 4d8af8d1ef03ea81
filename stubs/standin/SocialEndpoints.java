package standin;

/** The game server stand-in's endpoints for the social part of the game (see GameServer). */
final class SocialEndpoints {
    static void register(GameServer server) {
    }
}
