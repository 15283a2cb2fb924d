/*
 * Records a form change on a reference element as a step that can be undone. connect sends the
 * owner a FORM_CHANGED element carrying undoForm, and disconnect sends one carrying redoForm.
 * connectsTo lets a later step on the same owner be merged into this one.
 */
package unnamed;

final class FormTransition implements Connectable {

    private final ReferenceElement owner;
    private final DataValue undoForm;
    /**
     * Not final, because merging replaces it.
     */
    private DataValue redoForm;

    public final String toString() {
        return "RContainerForm(" + this.undoForm + "," + this.redoForm + ")";
    }

    public FormTransition(ReferenceElement owner, DataValue undoForm, DataValue redoForm) {
        this.owner = owner;
        this.undoForm = undoForm;
        this.redoForm = redoForm;
    }

    public final void connect() {
        owner.onEvent(new Element(Actions.FORM, Actions.FORM_CHANGED, this.undoForm));
    }

    public final void disconnect() {
        owner.onEvent(new Element(Actions.FORM, Actions.FORM_CHANGED, this.redoForm));
    }

    public final boolean connectsTo(Connectable another) {
        if (another instanceof FormTransition) {
            if (((FormTransition) another).owner == this.owner) {
                // A merge keeps this step's undoForm and takes the other step's redoForm, so one
                // step spans both changes. It happens only when that redoForm has the secondary
                // flag set.
                if (((FormTransition) another).redoForm.hasSecondaryFlag()) {
                    this.redoForm = ((FormTransition) another).redoForm;
                    return true;
                }
            }
        }
        return false;
    }
}
