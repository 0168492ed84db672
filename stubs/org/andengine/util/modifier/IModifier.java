// Stand-in for AndEngine's IModifier (a game engine): something that changes an item as time passes, with listeners.
package org.andengine.util.modifier;

public interface IModifier<T> {
	/** Returns the seconds it used, which are fewer than given when it finishes. */
	public float onUpdate(final float pSecondsElapsed, final T pItem);

	public boolean isFinished();

	public void addModifierListener(final IModifierListener<T> pModifierListener);

	public interface IModifierListener<T> {
		public void onModifierStarted(final IModifier<T> pModifier, final T pItem);

		public void onModifierFinished(final IModifier<T> pModifier, final T pItem);
	}
}
