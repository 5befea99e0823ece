package unnamed;

// an item in the storage or the trade offer

public final class TradeItem {

    public int id;
    public String name;
}
