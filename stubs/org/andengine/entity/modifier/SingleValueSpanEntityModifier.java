// Stand-in for AndEngine's SingleValueSpanEntityModifier (a game engine): over its duration moves one value from a
// start to an end along an ease curve, calling onSetInitialValue when it starts and onSetValue on each update.
package org.andengine.entity.modifier;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.Entity;
import org.andengine.util.modifier.ease.EaseLinear;
import org.andengine.util.modifier.ease.IEaseFunction;

public abstract class SingleValueSpanEntityModifier implements IEntityModifier {
	protected final float mDuration;
	protected final float mFromValue;
	protected final float mToValue;
	protected final IEaseFunction mEaseFunction;
	private final List<IModifierListener<Entity>> mModifierListeners = new ArrayList<IModifierListener<Entity>>();
	private float mSecondsElapsed;
	private boolean mStarted;
	private boolean mFinished;

	public SingleValueSpanEntityModifier(final float pDuration, final float pFromValue, final float pToValue) {
		this(pDuration, pFromValue, pToValue, EaseLinear.getInstance());
	}

	public SingleValueSpanEntityModifier(final float pDuration, final float pFromValue, final float pToValue, final IEaseFunction pEaseFunction) {
		this.mDuration = pDuration;
		this.mFromValue = pFromValue;
		this.mToValue = pToValue;
		this.mEaseFunction = pEaseFunction;
	}

	/** pItem is the modified entity. */
	protected abstract void onSetInitialValue(final Object pItem, final float pValue);

	protected abstract void onSetValue(final Object pItem, final float pPercentageDone, final float pValue);

	/**
	 * This stub has no reset(), so a finished modifier stays finished, unlike AndEngine's
	 * modifiers, whose reset() lets them run again.
	 */
	@Override
	public final float onUpdate(final float pSecondsElapsed, final Entity pItem) {
		if(this.mFinished) {
			return 0;
		}
		if(!this.mStarted) {
			this.mStarted = true;
			this.onSetInitialValue(pItem, this.mFromValue);
			for(final IModifierListener<Entity> listener : this.mModifierListeners) {
				listener.onModifierStarted(this, pItem);
			}
		}
		final float used = Math.min(pSecondsElapsed, this.mDuration - this.mSecondsElapsed);
		this.mSecondsElapsed += used;
		final float percentageDone = this.mEaseFunction.getPercentage(this.mSecondsElapsed, this.mDuration);
		this.onSetValue(pItem, percentageDone, this.mFromValue + (this.mToValue - this.mFromValue) * percentageDone);
		if(this.mSecondsElapsed >= this.mDuration) {
			this.mFinished = true;
			for(final IModifierListener<Entity> listener : this.mModifierListeners) {
				listener.onModifierFinished(this, pItem);
			}
		}
		return used;
	}

	@Override
	public boolean isFinished() {
		return this.mFinished;
	}

	@Override
	public void addModifierListener(final IModifierListener<Entity> pModifierListener) {
		this.mModifierListeners.add(pModifierListener);
	}
}
