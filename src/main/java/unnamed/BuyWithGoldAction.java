package unnamed;

// buys the item for the cursor's cell with gold

final class BuyWithGoldAction extends BuyAction {

    BuyWithGoldAction(BuildScreen screen, LevelTemplate tpl, String label) {
        super(screen, tpl, label);
        // 1 selects gold in the buy message; coins stay 0.
        currency = 1;
    }
}
