package dev.ralvifen.spcoins;

/** Sum of recently earned coins, kept for a short number of ticks after the last gain. */
public final class CoinNotice {
    private long amount;
    private int ticks;

    public void add(long earned) {
        if(earned <= 0) return;
        // An expired window starts a new sum. Each gain and the total are capped at MAX_COINS, so
        // the sum cannot overflow.
        amount = Math.min(CoinConfig.MAX_COINS, (ticks > 0 ? amount : 0) + Math.min(earned, CoinConfig.MAX_COINS));
        ticks = 80;
    }

    /**
     * The amount is dropped on the tick the countdown reaches zero.
     */
    public void tick() { if(ticks > 0 && --ticks == 0) amount = 0; }
    public void clear() { amount = 0; ticks = 0; }
    public long amount() { return amount; }
    public int ticks() { return ticks; }
}
