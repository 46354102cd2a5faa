// Stand-in for SP Core's Currency: 1 gold = 100 silver = 10,000 bronze.
package dev.ralvifen.spcore.api.economy;

public final class Currency {
    public record Amount(long gold, int silver, int bronze) {}

    public static Amount split(long amount) { return new Amount(amount / 10_000, (int) (amount / 100 % 100), (int) (amount % 100)); }

    public static String format(long amount) {
        Amount a = split(amount);
        return a.gold() + " Gold, " + a.silver() + " Silver, " + a.bronze() + " Bronze";
    }
}
