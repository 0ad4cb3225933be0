/*
 * Wraps a FlagMessage delegate with setters for seven view-state flags. Each setter calls
 * beforeWrite first, then passes the value to the matching static setter on FlagMessage.
 */
package unnamed;

public final class FlagSetter extends ForwardingBase {

  /**
   * The delegate is stored by ForwardingBase, and every setter casts it to FlagMessage, so any
   * other delegate type throws ClassCastException on the first write.
   */
  public FlagSetter(Delegate delegate) {
    super(delegate);
  }

  public final void setFocused(boolean f) { beforeWrite(); FlagMessage.setFocused((FlagMessage) this.delegate, f); }

  public final void setPressed(boolean f) { beforeWrite(); FlagMessage.setPressed((FlagMessage) this.delegate, f); }

  public final void setActivated(boolean f) { beforeWrite(); FlagMessage.setActivated((FlagMessage) this.delegate, f); }

  public final void setExpanded(boolean f) { beforeWrite(); FlagMessage.setExpanded((FlagMessage) this.delegate, f); }

  public final void setEnabled(boolean f) { beforeWrite(); FlagMessage.setEnabled((FlagMessage) this.delegate, f); }

  public final void setChecked(boolean f) { beforeWrite(); FlagMessage.setChecked((FlagMessage) this.delegate, f); }

  public final void setSelected(boolean f) { beforeWrite(); FlagMessage.setSelected((FlagMessage) this.delegate, f); }
}
