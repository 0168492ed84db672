// Stand-in for AndEngine's IEntityModifier (a game engine): a modifier of an entity that can copy itself.
package org.andengine.entity.modifier;

import org.andengine.entity.Entity;
import org.andengine.util.modifier.IModifier;

public interface IEntityModifier extends IModifier<Entity> {
	public IEntityModifier deepCopy();
}
