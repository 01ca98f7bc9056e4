/*
 * Classifies the device as Poor or Well from its screen size and, for Poor devices, sets the
 * physics world step time to 1/40 s. Screens with fewer pixels than 800×480 count as Poor, e.g.
 * 640×480 = 307,200 pixels. The GL max texture size is only read for the log message.
 */
package com.jalnolia.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.BufferUtils;
import com.jalnolia.stickman.config.WorldConfig;

import java.nio.IntBuffer;

public class DeviceUtil {
	public static enum DeviceState {
		Poor, Well
	};
	public static DeviceState state = DeviceState.Well;
	public static int avaliableMem = 512;
	public static int APILevel = 19;
	public static void checkDevice() {

		boolean isbad = false;
		
		IntBuffer intBuf = BufferUtils.newIntBuffer(16);
		Gdx.gl.glGetIntegerv(GL20.GL_MAX_TEXTURE_SIZE, intBuf);
		int maxTextureSize = intBuf.get(0);
		if (Gdx.graphics.getWidth()*Gdx.graphics.getHeight() < (800 * 480)) {
			isbad = true;
		}
		if (isbad) {
			state = DeviceState.Poor;
			WorldConfig.WORLD_STEPTIME = 1 / 40f;
			Gdx.app.log("WheelDismount", "device is not good， MaxTextureSize : "
					+ maxTextureSize);
		}
		else {
			state = DeviceState.Well;
		}

	}

}
