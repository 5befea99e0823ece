package unnamed;

// calls back into the animator with the stored slot

final class DelayedCallTask implements Action {

    private Animator owner;
    private final int slot;

    DelayedCallTask(Animator ctrl, int idx) {
        owner = ctrl;
        slot = idx;
    }

    /**
     * Always passes 0 as the third argument, whatever the slot.
     */
    public final void execute() {
        Animator.trigger(owner, slot, 0);
    }
}
