package org.andengine.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** Stand-in for AndEngine GLES2 (no registry serves it): it draws nothing and keeps the engine's bookkeeping. */
public class Entity {
	private static final Comparator<Entity> Z_INDEX_COMPARATOR = Comparator.comparingInt(Entity::getZIndex);

	protected float mX;
	protected float mY;
	private float mAlpha = 1;
	private int mZIndex;
	private Entity mParent;
	private final List<Entity> mChildren = new ArrayList<Entity>();

	public Entity() {
	}

	public Entity(float pX, float pY) {
		this.mX = pX;
		this.mY = pY;
	}

	public float getX() {
		return this.mX;
	}

	public float getY() {
		return this.mY;
	}

	public void setPosition(float pX, float pY) {
		this.mX = pX;
		this.mY = pY;
	}

	public void setAlpha(float pAlpha) {
		this.mAlpha = pAlpha;
	}

	public int getZIndex() {
		return this.mZIndex;
	}

	public void setZIndex(int pZIndex) {
		this.mZIndex = pZIndex;
	}

	public Entity getParent() {
		return this.mParent;
	}

	public int getChildCount() {
		return this.mChildren.size();
	}

	public Entity getChildByIndex(int pIndex) {
		return this.mChildren.get(pIndex);
	}

	public void attachChild(Entity pEntity) {
		if (pEntity.mParent != null)
			throw new IllegalStateException("pEntity already has a parent");
		this.mChildren.add(pEntity);
		pEntity.mParent = this;
	}

	public boolean detachSelf() {
		if (this.mParent == null)
			return false;
		this.mParent.mChildren.remove(this);
		this.mParent = null;
		return true;
	}

	/** Orders the children by z index; children with the same index keep their order. */
	public void sortChildren() {
		Collections.sort(this.mChildren, Z_INDEX_COMPARATOR);
	}

	public final void onUpdate(float pSecondsElapsed) {
		this.onManagedUpdate(pSecondsElapsed);
	}

	/** Updates the children; a child that an update detaches or attaches takes effect next pass. */
	protected void onManagedUpdate(float pSecondsElapsed) {
		for (Entity child : new ArrayList<Entity>(this.mChildren))
			child.onUpdate(pSecondsElapsed);
	}
}
