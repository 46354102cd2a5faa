/*
 * Holds the coin reward settings with their defaults, works out the death-penalty loss, and checks
 * a whole configuration before it is accepted. Reward code reads the public fields directly.
 * validate throws IllegalArgumentException at the first failed check. Entity and block ids are
 * tested with predicates the caller passes in, so this class looks up no registry itself.
 */
package dev.ralvifen.spcoins;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.function.Predicate;

public final class CoinConfig {
    /**
     * Cap on a stored balance and on a notice sum: one trillion coins.
     */
    public static final long MAX_COINS = 1_000_000_000_000L;

    public boolean rewards = true;
    public boolean spawners = true;
    public boolean blockRewards = false;
    public boolean excludePlacedBlocks = true;
    public String coinDelivery = "Physical", coinNotification = "Auto";
    public double multiplier = 1.0;
    public boolean deathPenalty = false;
    public double deathPenaltyPercent = 10.0;
    /**
     * Exact decimal math that truncates toward zero: balance 1234 at 10% gives 12340, which is
     * shifted two places to 123.40 and returned as 123. When the penalty is off or the balance is
     * not positive, it returns 0 before the percent is checked.
     */
    public long deathLoss(long balance) {
        if(!deathPenalty || balance<=0) return 0;
        if(!Double.isFinite(deathPenaltyPercent) || deathPenaltyPercent<0 || deathPenaltyPercent>100) throw new IllegalArgumentException("Death penalty must be 0–100%");
        return BigDecimal.valueOf(balance).multiply(BigDecimal.valueOf(deathPenaltyPercent)).movePointLeft(2).longValue();
    }
    public List<MobRule> mobs = defaultMobs();
    public List<BlockRule> blocks = defaultBlockRules();

    public static class MobRule {
        public String entity = "minecraft:zombie"; public boolean enabled = true;
        public int min = 2, max = 5; public double chance = 75, bonusChance = 5, bonusMultiplier = 2;
    }
    public static class BlockRule {
        public String block = "minecraft:stone"; public boolean enabled = true;
        public int min = 1, max = 3; public double chance = 10;
    }

    /**
     * Nine rules, one for each listed mob, each with the MobRule defaults of 2–5 coins at a 75%
     * chance.
     */
    private static List<MobRule> defaultMobs() {
        var list = new ArrayList<MobRule>();
        for(var id : List.of("zombie","skeleton","creeper","spider","enderman","witch","blaze","wither_skeleton","slime")) {
            var rule = new MobRule(); rule.entity = "minecraft:"+id; list.add(rule);
        }
        return list;
    }

    /**
     * Eight rules: each of four ores in its plain and deepslate form, for example
     * minecraft:deepslate_iron_ore.
     */
    private static List<BlockRule> defaultBlockRules() {
        var list = new ArrayList<BlockRule>();
        for(var ore : List.of("coal","iron","gold","diamond")) {
            for(var prefix : List.of("", "deepslate_")) {
                var rule = new BlockRule();
                rule.block = "minecraft:"+prefix+ore+"_ore";
                list.add(rule);
            }
        }
        return list;
    }

    public void validate(Predicate<String> entity, Predicate<String> block) {
        check(coinDelivery!=null && List.of("Physical","Direct").contains(coinDelivery)
            && coinNotification!=null && List.of("Auto","On","Off").contains(coinNotification), "Invalid display/delivery setting");
        check(Double.isFinite(deathPenaltyPercent) && deathPenaltyPercent>=0 && deathPenaltyPercent<=100, "Death penalty must be 0–100%");
        check(Double.isFinite(multiplier) && multiplier>=0 && multiplier<=100, "Invalid multiplier");
        check(mobs!=null && mobs.size()<=96 && blocks!=null && blocks.size()<=256, "Too many reward rules");
        // One set catches duplicate ids within a list. It is cleared before the blocks, so a mob
        // and a block may share an id.
        var ids = new HashSet<String>();
        for(var r : mobs) {
            // r!=null comes first, so short-circuiting keeps the field reads off a null entry.
            check(r!=null && entity.test(r.entity) && ids.add(r.entity), "Invalid/duplicate mob");
            range(r.min,r.max,r.chance);
            check(Double.isFinite(r.bonusChance) && r.bonusChance>=0 && r.bonusChance<=100 && Double.isFinite(r.bonusMultiplier) && r.bonusMultiplier>=1 && r.bonusMultiplier<=100, "Invalid bonus");
        }
        ids.clear();
        for(var r : blocks) { check(r!=null && block.test(r.block) && ids.add(r.block), "Invalid/duplicate block"); range(r.min,r.max,r.chance); }
    }
    /**
     * Amount and chance bounds shared by both rule kinds: 0 ≤ min ≤ max ≤ 1,000,000, and chance is
     * a finite percentage.
     */
    private static void range(int min, int max, double chance) {
        check(min>=0&&max>=min&&max<=1000000&&Double.isFinite(chance)&&chance>=0&&chance<=100, "Invalid amount/chance");
    }
    private static void check(boolean ok, String message) { if(!ok) throw new IllegalArgumentException(message); }
}
