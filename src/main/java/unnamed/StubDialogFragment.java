/*
 * Empty final subclass of BaseStub that adds no members.
 */
package unnamed;

public final class StubDialogFragment extends BaseStub {}
