/*
 * Action that plays the sound whose id its Item holds, through the shared SoundManager.
 */
package unnamed;

// plays the item's sound

final class ItemDisplayTask implements Action {

    private final Item item;

    ItemDisplayTask(Item it) {
        item = it;
    }

    public final void execute() {
        SoundManager.getInstance().play(item.soundId);
    }
}
