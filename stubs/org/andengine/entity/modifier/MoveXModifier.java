// Stand-in for AndEngine's MoveXModifier (a game engine): moves an entity's x from one value to another over a duration.
package org.andengine.entity.modifier;

import org.andengine.entity.Entity;
import org.andengine.util.modifier.ease.IEaseFunction;

public class MoveXModifier extends SingleValueSpanEntityModifier {
	public MoveXModifier(final float pDuration, final float pFromX, final float pToX, final IEaseFunction pEaseFunction) {
		super(pDuration, pFromX, pToX, pEaseFunction);
	}

	@Override
	protected void onSetInitialValue(final Object pItem, final float pX) {
		((Entity) pItem).setX(pX);
	}

	@Override
	protected void onSetValue(final Object pItem, final float pPercentageDone, final float pX) {
		((Entity) pItem).setX(pX);
	}

	@Override
	public MoveXModifier deepCopy() {
		return new MoveXModifier(this.mDuration, this.mFromValue, this.mToValue, this.mEaseFunction);
	}
}
