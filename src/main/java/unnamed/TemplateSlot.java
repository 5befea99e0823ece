package unnamed;

// the name and prices of one floor or wall tile; -1 where it can't be bought with that currency

public final class TemplateSlot {

    public String name;
    public int price;
    /**
     * Same rule as price: -1 means gold can't buy it.
     */
    public int goldPrice;
}
