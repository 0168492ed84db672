/*
 * An AndEngine span modifier lasting 0.4 seconds from 0 to 1 whose only effect is to switch the
 * activity's skin to the stored cassette index when it first runs.
 */
package com.elterel.android.delitape;

import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.SingleValueSpanEntityModifier;

public final class CassetteFadeModifier extends
    SingleValueSpanEntityModifier {
  private int cassetteIndex;
  private CassettePlayerBaseActivity activity;

  public CassetteFadeModifier(int cassetteIndex,
      CassettePlayerBaseActivity activity) {
    // onSetValue ignores the value, so the span only sets the timing.
    super(.4f, 0.0f, 1f);
    this.cassetteIndex = cassetteIndex;
    this.activity = activity;
    this.addModifierListener(new CassetteModifierListener(
        this));
  }

  @Override
  protected final void onSetInitialValue(Object obj, float value) {
    this.activity.changeSkin(cassetteIndex);
  }

  @Override
  protected final void onSetValue(Object obj,
      float modifier, float value) {
  }

  @Override
  public final IEntityModifier deepCopy() {
    return copy();
  }

  private CassetteFadeModifier copy() {
    // A copy keeps the same index and activity, so it switches to the same skin.
    return new CassetteFadeModifier(
        this.cassetteIndex, this.activity);
  }
}
