// Stand-in for AndEngine's SequenceEntityModifier (a game engine): runs its modifiers one after another, handing the
// time one leaves over to the next.
package org.andengine.entity.modifier;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.Entity;

public class SequenceEntityModifier implements IEntityModifier {
	private final IEntityModifier[] mModifiers;
	private final List<IModifierListener<Entity>> mModifierListeners = new ArrayList<IModifierListener<Entity>>();
	private int mCurrentIndex;
	private boolean mStarted;
	private boolean mFinished;

	public SequenceEntityModifier(final IEntityModifier... pModifiers) {
		// AndEngine rejects an empty array with IllegalArgumentException, but this stub accepts
		// one and fails only at the first update, on mModifiers[0].
		this.mModifiers = pModifiers;
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final Entity pItem) {
		if(this.mFinished) {
			return 0;
		}
		if(!this.mStarted) {
			this.mStarted = true;
			for(final IModifierListener<Entity> listener : this.mModifierListeners) {
				listener.onModifierStarted(this, pItem);
			}
		}
		float remaining = pSecondsElapsed;
		do {
			final IEntityModifier current = this.mModifiers[this.mCurrentIndex];
			remaining -= current.onUpdate(remaining, pItem);
			if(current.isFinished() && ++this.mCurrentIndex == this.mModifiers.length) {
				this.mFinished = true;
				for(final IModifierListener<Entity> listener : this.mModifierListeners) {
					listener.onModifierFinished(this, pItem);
				}
			}
		} while(remaining > 0 && !this.mFinished);
		return pSecondsElapsed - remaining;
	}

	@Override
	public boolean isFinished() {
		return this.mFinished;
	}

	@Override
	public void addModifierListener(final IModifierListener<Entity> pModifierListener) {
		this.mModifierListeners.add(pModifierListener);
	}

	@Override
	public SequenceEntityModifier deepCopy() {
		final IEntityModifier[] copies = new IEntityModifier[this.mModifiers.length];
		for(int i = 0; i < copies.length; i++) {
			copies[i] = this.mModifiers[i].deepCopy();
		}
		return new SequenceEntityModifier(copies);
	}
}
