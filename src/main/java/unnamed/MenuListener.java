package unnamed;

// a screen that takes the option ids chosen in the menu it opened

public interface MenuListener {

    /**
     * option is the id of the chosen entry, not its position.
     */
    void onMenuOption(int option);
}
