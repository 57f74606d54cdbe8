package com.s9.goldclock;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

import java.util.Calendar;

/**
 * One digit of the clock. kind 2 is the hour (12-hour clock), 3 the minute, 4 the second, where
 * i = 0 is the tens digit and i = 1 the units digit, placed beside it; kind 5 is AM/PM (tile 0
 * AM, tile 1 PM). On each update it shows the tile of the current time.
 */
public class BatteryAnimation extends AnimatedSprite {

	private final BatteryInformation util;
	private final int i;
	private final int kind;

	public BatteryAnimation(float pX, float pY, float pWidth, float pHeight, TiledTextureRegion pTiledTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager, BatteryInformation util, int i, HUD hud, Engine engine, int kind) {
		super(pX + i * pWidth, pY, pWidth, pHeight, pTiledTextureRegion, pVertexBufferObjectManager);
		this.util = util;
		this.i = i;
		this.kind = kind;
		setCurrentTileIndex(getTile());
	}

	int getTile() {
		int value;
		switch (kind) {
		case 2:
			value = util.get(Calendar.HOUR);
			if (value == 0)
				value = 12;
			break;
		case 3:
			value = util.get(Calendar.MINUTE);
			break;
		case 4:
			value = util.get(Calendar.SECOND);
			break;
		default:
			return util.get(Calendar.AM_PM);
		}
		return i == 0 ? value / 10 : value % 10;
	}

	/**
	 * The time's tile replaces whatever tile the animation moved to, so the digits never cycle.
	 */
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		setCurrentTileIndex(getTile());
	}
}
