/*
 * Each CassetteFadeModifier attaches one of these to itself; it keeps a reference to that
 * modifier, and its start and finish callbacks both do nothing.
 */
package com.elterel.android.delitape;

import org.andengine.util.modifier.IModifier;

final class CassetteModifierListener implements
    IModifier.IModifierListener {
  final CassetteFadeModifier modifier;

  CassetteModifierListener(CassetteFadeModifier modifier) {
    this.modifier = modifier;
  }

  @Override
  public final void onModifierFinished(IModifier finishedModifier, Object item) {
  }

  @Override
  public final void onModifierStarted(IModifier startedModifier, Object item) {
  }
}
