package standin;

/** The game server stand-in's endpoints for the shop part of the game (see GameServer). */
final class ShopEndpoints {
    static void register(GameServer server) {
    }
}
