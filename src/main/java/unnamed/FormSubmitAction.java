package unnamed;

// sends the numbers of the form's fields; an empty field counts as 0

final class FormSubmitAction implements Action {

    private InputField[] fields;

    FormSubmitAction(InputField[] inputs) {
        fields = inputs;
    }

    public final void execute() {
        MessageSender sender = RoomService.getInstance();
        // Message -89 carries one int per field, in field order.
        sender.beginMessage((byte) -89);
        for (int i = 0; i < fields.length; i++) {
            String text = fields[i].getText();
            // Non-numeric text throws NumberFormatException here, before anything is sent.
            sender.writeInt(text.length() == 0 ? 0 : Integer.parseInt(text));
        }
        sender.send();
    }
}
