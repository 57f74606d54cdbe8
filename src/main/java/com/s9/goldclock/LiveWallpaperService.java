/*
 * A live wallpaper built on AndEngine that draws a selectable background through a wave-deform
 * shader, layers six firefly particle groups and a digital clock on the camera's HUD, and shifts
 * the camera on horizontal drags. The engine calls onCreateEngineOptions, then onCreateResources
 * (reads preferences and loads every atlas through AtlasesLoad(false)), then onCreateScene (builds
 * sprites through LoadResources(false)). Preference changes are compared with the cached fields: a
 * background change reloads atlas5 in place, firefly changes set a flag that the per-frame handler
 * acts on, and clock changes are rebuilt on the update thread. A new surface size tears down and
 * rebuilds the sprites, and the sensor's yaw rotates the camera.
 */
package com.s9.goldclock;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.WindowManager;

import java.util.Random;

import org.andengine.engine.camera.SmoothCamera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.util.FPSLogger;
import org.andengine.extension.ui.livewallpaper.BaseLiveWallpaperService;
import org.andengine.input.sensor.orientation.IOrientationListener;
import org.andengine.input.sensor.orientation.OrientationData;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.ui.IGameInterface;

/**
 * Acts as its own preference listener and orientation listener, registering for both in
 * onCreateResources. Most fields are shared between the lifecycle callbacks, the touch handler,
 * the per-frame handler and tasks posted to the update thread.
 */
public class LiveWallpaperService extends BaseLiveWallpaperService implements SharedPreferences.OnSharedPreferenceChangeListener, IOrientationListener {

	private static int CAMERA_WIDTH = 480;
	private static int CAMERA_HEIGHT = 720;
	private Scene mScene;
	private SmoothCamera mCamera;
	

	/**
	 * Set in onCreateResources; until then it is null.
	 */
	private static SharedPreferences mPrefs = null;
	//<fireflies>
	ParticleFireflies[] fireflies = new ParticleFireflies[6];

	/**
	 * One region per firefly group, each filled by AtlasesLoad(false) from its own asset on its
	 * own atlas in atlasfire at the same index.
	 */
	public ITextureRegion[] regionfire = new ITextureRegion[6];
	BitmapTextureAtlas[] atlasfire = new BitmapTextureAtlas[6];
	Random mRandom = new Random();

	/**
	 * Name of the private preference file that onCreateResources opens and listens to.
	 */
	public final String SHARED_PREFS_NAME = "BeachWaterfallLiveWallpaper";
	/**
	 * Set by onSharedPreferenceChanged when the firefly count or on/off setting differs. The
	 * per-frame handler in onCreateScene reads it to rebuild the groups.
	 */
	public static boolean m_pref_fireflies_changed = false; 
	ITextureRegion regionSky;
	ITextureRegion regionClock;
	private BitmapTextureAtlas atlasHour_MinuteInfo;
	private TiledTextureRegion regionHour_MinuteInfo;
	private BitmapTextureAtlas atlasSecondInfo;
	private TiledTextureRegion regionSecondInfo;
	private BitmapTextureAtlas atlasAM_PMInfo;
	private TiledTextureRegion regionAM_PMInfo;


	ITextureRegion[] region_car_light = new ITextureRegion[3];
	Sprite[] sprite_car_light = new Sprite[3];
	ITextureRegion region_firework;
	ITextureRegion regionClockGlass;
	ITextureRegion regionStar;
	
	private TiledTextureRegion region_heli;
	
	/**
	 * Clock digits built by createClock: two for hours, two for minutes, two for seconds and one
	 * for AM/PM. Each shares util and gets its slot index plus the codes 2, 3, 4 or 5 as its last
	 * constructor argument.
	 */
	BatteryAnimation[] spriteHourInfo = new BatteryAnimation[2];
	BatteryAnimation[] spriteMinuteInfo = new BatteryAnimation[2];
	BatteryAnimation[] spriteSecondInfo = new BatteryAnimation[2];
	BatteryAnimation[] spriteAM_PMInfo = new BatteryAnimation[1];
	
	Sprite spriteSky;
	Sprite spriteClock;
	Sprite spriteClockGlass;

	
	AnimatedSprite sprite_heli;

	public static int pref_particle_color = Color.rgb(255, 255, 255);
	public static boolean m_pref_particle_color = false; 

	/**
	 * Attached to the camera in onCreateEngineOptions. Fireflies and clock parts are children of
	 * this HUD, so they are placed relative to the camera rather than moving with the scene.
	 */
	HUD mhud = new HUD();	
	/**
	 * 720x1280 atlas holding the one background image at 0,0. onSharedPreferenceChanged reuses it
	 * when the background changes.
	 */
	private BitmapTextureAtlas atlas5; 
	private BitmapTextureAtlas atlasClock;
	private BitmapTextureAtlas atlasClockGlass;

	private static int SPR_COLUMN = 2;
	/**
	 * Row count for every tiled region cut in this class; all digit and AM/PM strips are a single
	 * row.
	 */
	private static int SPR_ROWS = 1;
	
	/**
	 * Last touch position, updated on both down and move, so each move event measures only the
	 * step since the previous event.
	 */
	float mTouchX = 0;
	float mTouchY = 0;
	int screenWidth;
	int screenHeight;

	/**
	 * Shared field used as the loop counter by the disposal loops that write "for (i = 0; ...)"
	 * without declaring their own.
	 */
	int i = 1;
	/**
	 * Background index from the "backPref" string preference. Values 0 to 15 pick an image; any
	 * other value leaves regionSky as it was.
	 */
	int mback = 3;
	float mforeX;
	float mforeY;

	int part_Q = 100;
	/**
	 * Particle count given to each of the six ParticleFireflies groups.
	 */
	int fireflies_quantity = 30;
	/**
	 * Picks one of five hour/minute digit strips (0 to 4). Other values leave
	 * regionHour_MinuteInfo unchanged.
	 */
	int mdigiclock = 0;
	/**
	 * When true, the clock sprites are built and util's broadcast receiver is registered.
	 */
	boolean clockOnOff = true;
	boolean firefliesOnOff = true;




	boolean res = false;
	Random rnd = new Random();

	String str1;

	/**
	 * The display size must be known before the camera exists, because the camera's size and
	 * horizontal speed are derived from it.
	 */
	@Override
	public EngineOptions onCreateEngineOptions() {
		getScreenWidthHeight();




		// SmoothCamera takes max X speed, max Y speed and max zoom change after its rectangle. X
		// speed scales with width: 0.2083 times 1080 gives about 225 pixels per second. Y is fixed
		// at 120.
		this.mCamera = new SmoothCamera(0, 0, screenWidth, screenHeight, 0.2083f*screenWidth, 120, 5);
		// Jumps to the screen centre without easing, so the first frame does not slide in from the
		// origin.
		mCamera.setCenterDirect(screenWidth/2, screenHeight/2);
		mCamera.setResizeOnSurfaceSizeChanged(true);
		mCamera.setHUD(mhud);
		mhud.setPosition(0, 0);
		// Full screen, fixed portrait, and FillResolutionPolicy stretches the camera over the
		// whole surface.
		final EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED, new FillResolutionPolicy(), this.mCamera);
		engineOptions.getRenderOptions().setDithering(true);

		return engineOptions;
	}

	@Override
	public void onCreateResources(
			IGameInterface.OnCreateResourcesCallback pOnCreateResourcesCallback)
	throws Exception {
		// The listener is registered here, so later edits to this preference file call
		// onSharedPreferenceChanged on this service.
		mPrefs = getSharedPreferences(SHARED_PREFS_NAME, MODE_PRIVATE);
		mPrefs.registerOnSharedPreferenceChangeListener(this);
		// Both list preferences are stored as strings. A non-numeric value makes parseInt throw
		// and aborts resource creation.
		mback = Integer.parseInt(mPrefs.getString("backPref", "13"));
		mdigiclock = Integer.parseInt(mPrefs.getString("DigitalClockPref", "0"));


		clockOnOff = mPrefs.getBoolean("clockOnOffPref", true);
		fireflies_quantity = mPrefs.getInt("firefliesQuantity", 30);
		firefliesOnOff = mPrefs.getBoolean("firefliesOnOffPref", true);
		// The fields were just read from the same preferences, so every comparison inside finds no
		// difference. Nothing is reloaded, which matters because no atlas exists yet.
		onSharedPreferenceChanged(mPrefs, "");
		// Must run before onCreateScene, because LoadResources(false) and createClock read the regions
		// created here.
		AtlasesLoad(false); 
		// The shader must be loaded into the manager before LoadResources assigns it to the sky
		// sprite. setup receives the screen size read earlier.
		this.getShaderProgramManager().loadShaderProgram(ShaderWavedDeformSquare.getInstance());
		ShaderWavedDeformSquare.getInstance().setup(this.getEngine(), screenWidth, screenHeight);
		// Readings reach onOrientationChanged, which turns the camera against the yaw.
		this.mEngine.enableOrientationSensor(this, this);


		// Must exist before onCreateScene, since LoadResources registers its receiver and
		// createClock hands it to every digit sprite.
		util = new BatteryInformation();

		pOnCreateResourcesCallback.onCreateResourcesFinished();

	}
	
	/**
	 * ACTION_DOWN records the point and passes it to each firefly group. ACTION_MOVE turns the
	 * horizontal step into a camera nudge. Null events are ignored entirely, including the call to
	 * the base handler.
	 */
	@Override
	public void _onTouch(MotionEvent event) {
		if (event != null) {
			float hudX = mCamera.getCenterX()-screenWidth/2;
	
			if(event.getAction() == MotionEvent.ACTION_DOWN) {
				mTouchX = event.getX();
				mTouchY = event.getY();
			}
	
	
	
			if(event.getAction() == MotionEvent.ACTION_DOWN) {
				mTouchX = event.getX();
				mTouchY = event.getY();
				// Groups may be null while they are being rebuilt or when fireflies are switched
				// off, hence the per-slot check.
				for (int i = 0; i < 6; ++i)
				{
					if (fireflies[i] != null)
						fireflies[i].touch(event.getX(),event.getY());
				}
			}
	
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				float currentMoveX = event.getX();
				float currentMoveY = event.getY();
	
				// The step is normalised to screen widths and scaled by 5. On a 1080-pixel screen,
				// a 40-pixel leftward step gives 0.185 and moves the camera, while a 20-pixel step
				// gives 0.093 and is ignored by smoothMoveSprites.
				float diffX = currentMoveX - mTouchX;
				mTouchX = currentMoveX;
				mTouchY = currentMoveY;
				if (diffX < 0)
	
					smoothMoveSprites(true, -1f*(diffX/screenWidth)*5f);
				else 
					smoothMoveSprites(false,(diffX/screenWidth)*5f);
			}
	
			super._onTouch(event);
		}
	}
	


	/**
	 * Nudges the camera target by a quarter screen width per qualifying move event. speed only
	 * gates the step and never scales it. left is true for a leftward drag, which moves the centre
	 * right. SmoothCamera then eases toward the target.
	 */
	void smoothMoveSprites(boolean left, float speed)
	{
		// A step must exceed 2% of the screen width to count: 0.1 / 5 = 0.02, about 21.6 pixels at
		// 1080 wide.
		if (speed < 0.1f) {
			return;
		}
		float posX = mCamera.getCenterX();
		float posY = mCamera.getCenterY();
		
			if (left)
				posX += screenWidth/4;
			else
				posX -= screenWidth/4;
			// Sets only the target; SmoothCamera eases toward it at its max velocity, within the
			// bounds set in LoadResources.
			mCamera.setCenter(posX,posY);
		
	}
	
	/**
	 * Fills screenWidth and screenHeight from the default display's pixel metrics.
	 * onSurfaceChanged overwrites them later when the surface size differs.
	 */
	void getScreenWidthHeight()
	{
		DisplayMetrics localDisplayMetrics = new DisplayMetrics();
		((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(localDisplayMetrics);
		screenWidth = localDisplayMetrics.widthPixels;
		screenHeight = localDisplayMetrics.heightPixels;
	}
	
	
	/**
	 * With dispose true, detaches sprites and unloads and clears atlases, nulling each reference.
	 * With false, creates and loads the background, clock, digit, glass and firefly textures.
	 * Regions built here are read later by LoadResources and createClock.
	 */
	void AtlasesLoad(boolean dispose)
	{
		// Every asset name below, including those loaded through getAssets(), is resolved under
		// this folder.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");

		if (dispose)
		{
			if (spriteSky != null)
			{
				spriteSky.detachSelf();
				spriteSky = null;
			} 
			if (sprite_heli != null)
			{
				sprite_heli.detachSelf();
				sprite_heli = null; 
			}
			
			for (int i = 0; i < 3; i++)
			{
				if (sprite_car_light[i] != null)
				{
					sprite_car_light[i].detachSelf();
					sprite_car_light[i] = null;
				}
			}
			if (spriteClock != null)
			{
				spriteClock.detachSelf();
				spriteClock = null;
			}
			if (spriteClockGlass != null)
			{
				spriteClockGlass.detachSelf();
				spriteClockGlass = null;
			}
			for (i = 0; i < 2; i ++ )
				if (spriteHourInfo[i] != null)
				{
					spriteHourInfo[i].detachSelf();
					spriteHourInfo[i] = null;
				}
			for (i = 0; i < 2; i ++ ){
				if (spriteMinuteInfo[i] != null)
				{
					spriteMinuteInfo[i].detachSelf();
					spriteMinuteInfo[i] = null;
				}
			}
			for (i = 0; i < 2; i ++ )
				if (spriteSecondInfo[i] != null)
				{
					spriteSecondInfo[i].detachSelf();
					spriteSecondInfo[i] = null;
				}
			for (i = 0; i < 1; i ++ )
				if (spriteAM_PMInfo[i] != null)
				{
					spriteAM_PMInfo[i].detachSelf();
					spriteAM_PMInfo[i] = null;
				}


			// Each atlas is unloaded from the GPU, then its sources are cleared, then it is
			// dropped, so a later load starts from a new atlas.
			if (atlas5 != null)
			{
				atlas5.unload();
				atlas5.clearTextureAtlasSources();
				atlas5 = null;
			}
			if (atlas5 != null)
			{
				atlas5.unload();
				atlas5.clearTextureAtlasSources();
				atlas5 = null;
			}



			for (int i = 0; i < 6; i++)
			{
				if (atlasfire[i] != null)
				{
					atlasfire[i].unload();
					atlasfire[i].clearTextureAtlasSources();
					atlasfire[i] = null;
				}
			}


			if (atlasClock != null){
				atlasClock.unload();atlasClock.clearTextureAtlasSources();
				atlasClock = null;
			}
			if (atlasClockGlass != null){
				atlasClockGlass.unload();atlasClockGlass.clearTextureAtlasSources();
				atlasClockGlass = null;
			}
			if (atlasHour_MinuteInfo != null){
				atlasHour_MinuteInfo.unload();atlasHour_MinuteInfo.clearTextureAtlasSources();
				atlasHour_MinuteInfo = null;
			}
			if (atlasSecondInfo != null){
				atlasSecondInfo.unload();atlasSecondInfo.clearTextureAtlasSources();
				atlasSecondInfo = null;
			}
			if (atlasAM_PMInfo != null){
				atlasAM_PMInfo.unload();atlasAM_PMInfo.clearTextureAtlasSources();
				atlasAM_PMInfo = null;
			}


		}
		else 
		{
			// Created before the image is chosen. If mback is out of range, the atlas is loaded
			// empty and regionSky keeps its previous value.
			atlas5 = new BitmapTextureAtlas(this.getTextureManager(), 720, 1280,TextureOptions.BILINEAR );
			if (mback ==0){
				regionSky = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas5, this, "back1.png", 0, 0);}
			else if (mback ==1){
				regionSky = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas5, this, "back2.jpg", 0, 0);}
			else if (mback ==2){
				regionSky = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas5, this, "back3.jpg", 0, 0);}
			else if (mback ==3){
				regionSky = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas5, this, "back4.jpg", 0, 0);
				}
			else if (mback == 4){
				regionSky = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas5, this, "back5.jpg", 0, 0);}
			else if (mback ==5){
				regionSky = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas5, this, "back6.jpg", 0, 0);}
			else if (mback == 6){
				regionSky = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas5, this, "back7.jpg", 0, 0);}
			else if (mback ==7){
				regionSky = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas5, this, "back8.jpg", 0, 0);}
			else if (mback ==8){
				regionSky = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas5, this, "back9.jpg", 0, 0);}
			else if (mback ==9){
				regionSky = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas5, this, "back10.jpg", 0, 0);}
			else if (mback == 10){
				regionSky = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas5, this, "back11.jpg", 0, 0);}
			else if (mback ==11){
				regionSky = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas5, this, "back12.jpg", 0, 0);}
			else if (mback ==12){
				regionSky = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas5, this, "back13.jpg", 0, 0);}
			else if (mback ==13){
				regionSky = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas5, this, "back14.jpg", 0, 0);}
			else if (mback == 14){
				regionSky = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas5, this, "back15.jpg", 0, 0);}
			else if (mback ==15){
				regionSky = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas5, this, "back16.jpg", 0, 0);}


			// Queues the upload of the atlas with its sources. The other atlases below follow the
			// same create, add source, load order.
			atlas5.load();

			atlasClock = new BitmapTextureAtlas(this.getTextureManager(), 256, 256,TextureOptions.BILINEAR_PREMULTIPLYALPHA );
			regionClock = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlasClock, this, "clock.png", 0, 0);
			atlasClock.load();


			// The selected strip is cut into 10 equal columns and SPR_ROWS rows. If the image
			// fills the 1920x192 atlas, each tile is 192x192.
			atlasHour_MinuteInfo = new BitmapTextureAtlas(this.getTextureManager(), 1920, 192, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			if (mdigiclock == 0)
				regionHour_MinuteInfo = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(atlasHour_MinuteInfo, this.getAssets(), "hm_digit.png", 0, 0, 10, SPR_ROWS);
			else if (mdigiclock == 1)
				regionHour_MinuteInfo = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(atlasHour_MinuteInfo, this.getAssets(), "hm_digit5.png", 0, 0, 10, SPR_ROWS);
			else if (mdigiclock == 2)
				regionHour_MinuteInfo = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(atlasHour_MinuteInfo, this.getAssets(), "hm_digit2.png", 0, 0, 10, SPR_ROWS);
			else if (mdigiclock == 3)
				regionHour_MinuteInfo = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(atlasHour_MinuteInfo, this.getAssets(), "hm_digit3.png", 0, 0, 10, SPR_ROWS);
			else if (mdigiclock == 4)
				regionHour_MinuteInfo = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(atlasHour_MinuteInfo, this.getAssets(), "hm_digit4.png", 0, 0, 10, SPR_ROWS);
			atlasHour_MinuteInfo.load();

			// Ten tiles in one row; a 480x48 strip gives 48x48 tiles.
			atlasSecondInfo = new BitmapTextureAtlas(this.getTextureManager(), 480, 48, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			regionSecondInfo = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(atlasSecondInfo, this.getAssets(), "sec_digits.png", 0, 0, 10, SPR_ROWS);
			atlasSecondInfo.load();

			// Three tiles in one row; a 288x48 strip gives 96x48 tiles.
			atlasAM_PMInfo = new BitmapTextureAtlas(this.getTextureManager(), 288, 48, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			regionAM_PMInfo = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(atlasAM_PMInfo, this.getAssets(), "am_pm.png", 0, 0, 3, SPR_ROWS);
			atlasAM_PMInfo.load();

			atlasClockGlass = new BitmapTextureAtlas(this.getTextureManager(), 512, 256,TextureOptions.BILINEAR_PREMULTIPLYALPHA );
			regionClockGlass = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlasClockGlass, this, "glass.png", 0, 0);

			atlasClockGlass.load();

			// Six separate 69x65 atlases, one small image each, matching the six firefly groups.
			for (int i = 0; i < 6; i++)
				atlasfire[i] = new BitmapTextureAtlas(this.getTextureManager(), 69, 65,TextureOptions.BILINEAR_PREMULTIPLYALPHA );
			regionfire[0] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlasfire[0], this, "drop_1.png", 0, 0);
			regionfire[1] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlasfire[1], this, "drop_2.png", 0, 0);
			regionfire[2] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlasfire[2], this, "drop_3.png", 0, 0);
			regionfire[3] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlasfire[3], this, "drop_4.png", 0, 0);
			regionfire[4] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlasfire[4], this, "drop_5.png", 0, 0);
			regionfire[5] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlasfire[5], this, "drop_6.png", 0, 0);
			for (int i = 0; i < 6; i++)
				atlasfire[i].load();



		}
	}

	/**
	 * With dispose true, detaches every sprite, including the fireflies, and unregisters the clock
	 * receiver; atlases stay loaded. With false, builds the scene from the regions loaded by
	 * AtlasesLoad, so mScene and those regions must already exist.
	 */
	void LoadResources(boolean dispose)
	{
		if (dispose)
		{
			if (spriteSky != null)
			{
				spriteSky.detachSelf();
				spriteSky = null;
			}
			if (sprite_heli != null)
			{
				sprite_heli.detachSelf();
				sprite_heli = null; 
			}
			for (int i = 0; i < 3; i++)
			{
				if (sprite_car_light[i] != null)
				{
					sprite_car_light[i].detachSelf();
					sprite_car_light[i] = null;
				}
			}
			if (spriteClock != null)
			{
				spriteClock.detachSelf();
				spriteClock = null;
			}
			if (spriteClockGlass != null)
			{
				spriteClockGlass.detachSelf();
				spriteClockGlass = null;
			}
			for (i = 0; i < 2; i ++ )
				if (spriteHourInfo[i] != null)
				{
					spriteHourInfo[i].detachSelf();
					spriteHourInfo[i] = null;
				}
			for (i = 0; i < 2; i ++ ){
				if (spriteMinuteInfo[i] != null)
				{
					spriteMinuteInfo[i].detachSelf();
					spriteMinuteInfo[i] = null;
				}
			}
			for (i = 0; i < 2; i ++ )
				if (spriteSecondInfo[i] != null)
				{
					spriteSecondInfo[i].detachSelf();
					spriteSecondInfo[i] = null;
				}
			for (i = 0; i < 1; i ++ )
				if (spriteAM_PMInfo[i] != null)
				{
					spriteAM_PMInfo[i].detachSelf();
					spriteAM_PMInfo[i] = null;
				}
			for (i = 0; i < 6; i ++ )
				if (fireflies[i] != null)
				{
					fireflies[i].detachSelf();
					fireflies[i] = null;
				}
			// The rebuild registers the clock's receiver again.
			if (clockOnOff)
				try {util.unregisterBroadcastReceiver();}
				catch (Exception e){}
			
		}
		else
		{
		// Registration failures are swallowed, so the clock is still built without a registered
		// receiver.
		if (clockOnOff)
			try {util.registerBroadcastReceiver(this);} 
			catch (Exception e){}	
		
			// Resets the wave phase; the per-frame handler sets it again from the camera position.
			ShaderWavedDeformSquare.getInstance().setOffset(0);
			float scaleH, scaleW;
			
			if (screenWidth < screenHeight) {
				scaleW = screenWidth;
				scaleH = 1.25f * screenHeight;
			} else {
				scaleW = screenHeight;
				scaleH = screenWidth;
			}
			scaleH = screenHeight;

			mScene.setBackground(new Background(0, 0, 0));
			// The sky is stretched to exactly the screen size. Its width, equal to screenWidth,
			// then sizes the camera bounds, the firefly groups and the clock.
			spriteSky = new Sprite(0, 0, screenWidth, screenHeight, regionSky, getVertexBufferObjectManager());
			// The sky is drawn through the shared wave shader, which is why the per-frame handler
			// feeds it an offset.
			spriteSky.setShaderProgram(ShaderWavedDeformSquare.getInstance());
			spriteSky.setZIndex(0);
			mScene.attachChild(spriteSky);
			
			mCamera.setBoundsEnabled(true);
			// Bounds span the sky's width horizontally. The vertical minimum and maximum are both
			// half the screen height.
			mCamera.setBounds(0,screenHeight/2,spriteSky.getWidth(),screenHeight/2);
			

			 
		
			// Each group uses its own region, and z 200 puts them above the clock layers (20 to
			// 63) on the HUD.
			if (firefliesOnOff)
				for (int i = 0; i < 6; i++){
					fireflies[i] = new ParticleFireflies(fireflies_quantity, 
							0, screenWidth,screenHeight, regionfire[i],
							this.getVertexBufferObjectManager(), mhud, this.mEngine, spriteSky.getWidth());
					fireflies[i].setZIndex(200);
					mhud.attachChild(fireflies[i]);
				}
			if (clockOnOff)
				createClock();
			
			// Applies the z-index order to the scene's own children.
			mScene.sortChildren();
		}
	}
	
	/**
	 * Shared with every clock digit; its receiver is registered while the clock is on.
	 */
	BatteryInformation util;
	private Integer lastBatteryLevel = -1;
	private boolean lastPowerConnectedState = false;
	
	
	/**
	 * Lays out the clock on the HUD in proportion to the sky width, so spriteSky, util and the
	 * clock regions must already exist. At 1080 wide, the glass is 1080x540 at x 0. The face is
	 * 540x540 at x 270, drawn at half alpha.
	 */
	private void createClock()
	{
		spriteClockGlass = new Sprite(screenWidth/2-spriteSky.getWidth()/2, 0,
				spriteSky.getWidth(),
				spriteSky.getWidth()/2, regionClockGlass, getVertexBufferObjectManager());
		spriteClockGlass.setZIndex(20);
		mhud.attachChild(spriteClockGlass);	
		
		spriteClock = new Sprite(screenWidth/2-spriteSky.getWidth()/4, 0,
				spriteSky.getWidth()/2, spriteSky.getWidth()/2, regionClock, getVertexBufferObjectManager());
		spriteClock.setAlpha(0.5f);
		spriteClock.setZIndex(61);
		mhud.attachChild(spriteClock);	
		
		for (int i = 0; i < 2; i ++ ){
			// Hour x is a quarter of the face's x, not an offset from it. At 1080 wide this is
			// 67.5, y is 540 × 0.39625 ≈ 214, and each hour sprite is 270x270.
			spriteHourInfo[i] = new BatteryAnimation(spriteClock.getX()/4, 
					spriteClock.getY()+ spriteClock.getHeight()*0.39625f,
					spriteClock.getWidth()*0.5f, spriteClock.getWidth()*0.5f,
					regionHour_MinuteInfo,  getVertexBufferObjectManager(), util, i, mhud, this.mEngine, 2);
			spriteHourInfo[i].setZIndex(63);
			mhud.attachChild(spriteHourInfo[i]);
			spriteHourInfo[i].animate(10);
		}
		for (int i = 0; i < 2; i ++ ){
			// At 1080 wide, minutes start at 270 + 540 × 0.5281 ≈ 555 with the same y and size as
			// the hours.
			spriteMinuteInfo[i] = new BatteryAnimation(spriteClock.getX()+spriteClock.getWidth()*0.5281f, 
					spriteClock.getY()+ spriteClock.getHeight()*0.39625f,
					spriteClock.getWidth()*0.5f, spriteClock.getWidth()*0.5f,
					regionHour_MinuteInfo,  getVertexBufferObjectManager(), util, i, mhud, this.mEngine, 3);
			spriteMinuteInfo[i].setZIndex(63);
			mhud.attachChild(spriteMinuteInfo[i]);
			spriteMinuteInfo[i].animate(10);
		}

		for (int i = 0; i < 2; i ++ )
		{
			// At 1080 wide, seconds sit at x 513 and y ≈ 397, each 33.75 pixels square.
			spriteSecondInfo[i] = new BatteryAnimation(spriteClock.getX()+spriteClock.getWidth()*0.45f, 
					spriteClock.getY()+spriteClock.getHeight()*0.7351f,
					spriteClock.getWidth()*0.0625f, spriteClock.getWidth()*0.0625f,
					regionSecondInfo, getVertexBufferObjectManager(), util, i, mhud, this.mEngine, 4);
			spriteSecondInfo[i].setZIndex(63);
			mhud.attachChild(spriteSecondInfo[i]);
			spriteSecondInfo[i].animate(10);

		}

		for (int i = 0; i < 1; i ++ ){
			// The indicator is twice as wide as tall: 67.5x33.75 at about (507.6, 286.2) on a
			// 1080-wide screen.
			spriteAM_PMInfo[i] = new BatteryAnimation(spriteClock.getX()+spriteClock.getWidth()*0.44f,
					spriteClock.getY()+spriteClock.getHeight()*0.53f,
					spriteClock.getWidth()*0.125f, spriteClock.getWidth()*0.0625f,
					regionAM_PMInfo,  getVertexBufferObjectManager(), util, i, mhud, this.mEngine, 5);
			spriteAM_PMInfo[i].setZIndex(63);
			mhud.attachChild(spriteAM_PMInfo[i]);
			spriteAM_PMInfo[i].animate(10);
		}
		
	}
	
    /**
     * Registers the per-frame handler before creating the scene, then builds everything through
     * LoadResources(false). The handler overrides onUpdate without calling the base class.
     */
    @Override
    public void onCreateScene(final OnCreateSceneCallback pOnCreateSceneCallback) throws Exception {
    	mEngine.registerUpdateHandler(new FPSLogger() {
    	    @Override
    	    public void onUpdate(float pSecondsElapsed) {

    			// Only in portrait is the offset derived from the camera. On a 1080-wide screen
    			// centred at 540, it is (1080 − 270) / 1080 = 0.75.
    			if (spriteSky != null)
    			{
    		    	// shift the wave shader along with the camera position
    		    	if (screenWidth < screenHeight)
	        	    	ShaderWavedDeformSquare.getInstance().setOffset((screenWidth -
	        	    			 (((mCamera.getCenterX()/2))) ) /
	        	    			spriteSky.getWidth());
    	        }

    			// Rebuilding here, on the update thread, keeps the HUD's children from changing
    			// while a frame is drawn. The old groups are detached before new ones with the
    			// current count are added.
    			if (m_pref_fireflies_changed)
    			{
    				for (int i = 0; i < 6; i++)
        			{
	    				if (fireflies[i] != null)
	    				{
	    					fireflies[i].detachSelf();
	    					fireflies[i] = null;
	    				}
        			}
    				if (firefliesOnOff)
    				{
    					for (int i = 0; i < 6; i++){
	    					fireflies[i] = new ParticleFireflies(fireflies_quantity, 
	    							0, screenWidth,screenHeight, regionfire[i],
	    							LiveWallpaperService.this.getVertexBufferObjectManager(), mhud, mEngine, spriteSky.getWidth());
	    					fireflies[i].setZIndex(200);
	    					mhud.attachChild(fireflies[i]);
    					}
    					
    					m_pref_fireflies_changed = false;
    				}
    			}
    	    	// Runs every frame, so children added or re-ordered anywhere are re-sorted by
    	    	// z-index before drawing.
    	    	mScene.sortChildren();
    	    }
    	    @Override
    	    public void reset() {
    	    }
    	});
		
		// Must exist before LoadResources, which attaches the sky sprite and sets the background
		// on it.
		mScene = new Scene();

		LoadResources(false);
        pOnCreateSceneCallback.onCreateSceneFinished(this.mScene);
    }

	
	/**
	 * Only a real size change rebuilds sprites. Textures from AtlasesLoad are kept, and the camera
	 * is re-sized and re-centred on every call.
	 */
	@Override
	public void onSurfaceChanged(GLState pGLState, final int pWidth, final int pHeight) {
		setAutoOrientationEnabled(this.getContentResolver(), false);
		if (this.screenWidth != pWidth || this.screenHeight != pHeight) { 
			screenWidth = pWidth;
			screenHeight = pHeight;
			// Disposal must come first; otherwise a second set of sprites would be attached beside
			// the old ones.
			LoadResources(true);
			LoadResources(false);
		}
			// The camera surface is reset even when the size is unchanged, and the target is
			// re-centred on the current screen size.
			this.mCamera.setSurfaceSize(0, 0, pWidth, pHeight);
			mCamera.setCenter(screenWidth/2, screenHeight/2);
			mhud.setPosition(0, 0);
		super.onSurfaceChanged(pGLState, pWidth, pHeight);
	}

	@Override
	public void onDestroy() {
		// The clock's receiver goes with the service; an error means none is registered.
		try {util.unregisterBroadcastReceiver();}
		catch (Exception e){}
		super.onDestroy();
	}
	
	


	
	public void setAutoOrientationEnabled(ContentResolver contentResolver, boolean enabled)
	{
	}
	
	
	/**
	 * Reports completion at once; the scene is filled in onCreateScene.
	 */
	@Override
    public void onPopulateScene(Scene pScene, OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception {
        pOnPopulateSceneCallback.onPopulateSceneFinished();
    }

	/**
	 * Reads every watched value whatever key changed and compares each with its cached field. Only
	 * differences trigger work, so repeated identical calls do nothing.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		int mback1 = Integer.parseInt(sharedPreferences.getString("backPref", "13"));
		int mdigiclock1 = Integer.parseInt(sharedPreferences.getString("DigitalClockPref", "0"));

		sharedPreferences.getBoolean("partOnOffPref", false);
		boolean clockOnOff1 = sharedPreferences.getBoolean("clockOnOffPref", true);
		int fireflies_quantity1 = sharedPreferences.getInt("firefliesQuantity", 30);
		boolean firefliesOnOff1 = sharedPreferences.getBoolean("firefliesOnOffPref", true);

		// Only sets the flag; the per-frame handler does the rebuild with the new count.
		if (fireflies_quantity != fireflies_quantity1)
		{
			fireflies_quantity = fireflies_quantity1;
			m_pref_fireflies_changed = true; 
		}

		if (firefliesOnOff != firefliesOnOff1)
		{
			firefliesOnOff = firefliesOnOff1;
			m_pref_fireflies_changed = true; 
		}

			// atlas5 is reused: its sources are cleared, the chosen image is added at 0,0 and
			// load() re-uploads it. Out-of-range indexes update mback but load nothing.
			if (mback != mback1)
			{
				mback = mback1;
				
				if (mback == 0)
				{
					if (atlas5 != null)
						atlas5.clearTextureAtlasSources();
					regionSky = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas5, this, "back1.png", 0, 0);
					atlas5.load();
				}
				else if (mback == 1)
				{
					if (atlas5 != null)
						atlas5.clearTextureAtlasSources();
					regionSky = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas5, this, "back2.jpg", 0, 0);
					atlas5.load();
				}
				else if (mback == 2)
				{
					if (atlas5 != null)
						atlas5.clearTextureAtlasSources();
					regionSky = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas5, this, "back3.jpg", 0, 0);
					atlas5.load();
				}
				else if (mback == 3)
				{
					if (atlas5 != null)
						atlas5.clearTextureAtlasSources();
					regionSky = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas5, this, "back4.jpg", 0, 0);
					atlas5.load();
				}
				else if (mback == 4)
				{
					if (atlas5 != null)
						atlas5.clearTextureAtlasSources();
					regionSky = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas5, this, "back5.jpg", 0, 0);
					atlas5.load();
				}
				else if (mback == 5)
				{
					if (atlas5 != null)
						atlas5.clearTextureAtlasSources();
					regionSky = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas5, this, "back6.jpg", 0, 0);
					atlas5.load();
				}
				else if (mback == 6)
				{
					if (atlas5 != null)
						atlas5.clearTextureAtlasSources();
					regionSky = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas5, this, "back7.jpg", 0, 0);
					atlas5.load();
				}
				else if (mback == 7)
				{
					if (atlas5 != null)
						atlas5.clearTextureAtlasSources();
					regionSky = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas5, this, "back8.jpg", 0, 0);
					atlas5.load();
				}
				else if (mback == 8)
				{
					if (atlas5 != null)
						atlas5.clearTextureAtlasSources();
					regionSky = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas5, this, "back9.jpg", 0, 0);
					atlas5.load();
				}
				else if (mback == 9)
				{
					if (atlas5 != null)
						atlas5.clearTextureAtlasSources();
					regionSky = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas5, this, "back10.jpg", 0, 0);
					atlas5.load();
				}
				else if (mback == 10)
				{
					if (atlas5 != null)
						atlas5.clearTextureAtlasSources();
					regionSky = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas5, this, "back11.jpg", 0, 0);
					atlas5.load();
				}
				else if (mback == 11)
				{
					if (atlas5 != null)
						atlas5.clearTextureAtlasSources();
					regionSky = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas5, this, "back12.jpg", 0, 0);
					atlas5.load();
				}
				else if (mback == 12)
				{
					if (atlas5 != null)
						atlas5.clearTextureAtlasSources();
					regionSky = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas5, this, "back13.jpg", 0, 0);
					atlas5.load();
				}
				else if (mback == 13)
				{
					if (atlas5 != null)
						atlas5.clearTextureAtlasSources();
					regionSky = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas5, this, "back14.jpg", 0, 0);
					atlas5.load();
				}
				else if (mback == 14)
				{
					if (atlas5 != null)
						atlas5.clearTextureAtlasSources();
					regionSky = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas5, this, "back15.jpg", 0, 0);
					atlas5.load();
				}
				else if (mback == 15)
				{
					if (atlas5 != null)
						atlas5.clearTextureAtlasSources();
					regionSky = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas5, this, "back16.jpg", 0, 0);
					atlas5.load();
				}
			}

		// The clock change runs on the engine's update thread, so the HUD sprites and atlases are
		// never changed while a frame is updated or drawn.
		mEngine.runOnUpdateThread(() -> {
		// clockOnOff and mdigiclock are updated only inside this task, so the comparisons use the
		// values as they stand when the task runs on the update thread.
		if (clockOnOff != clockOnOff1)
		{
			if (clockOnOff1)
			{
				try {util.registerBroadcastReceiver(this);}
				catch (Exception e){}
			}
			else
			{
				try {util.unregisterBroadcastReceiver();}
				catch (Exception e){}
				
			}
		}
		
		
		// Either change rebuilds the whole clock: every clock sprite is detached and the five
		// clock atlases are emptied, but they are not unloaded or dropped.
		if (clockOnOff != clockOnOff1 ||
				mdigiclock != mdigiclock1)
		{

			clockOnOff = clockOnOff1; 
			mdigiclock = mdigiclock1;
			if (spriteClock != null)
			{spriteClock.detachSelf();spriteClock = null;}
			if (spriteClockGlass != null)
			{spriteClockGlass.detachSelf();spriteClockGlass = null;}

			for (int i = 0; i < 2; i ++ )
				if (spriteHourInfo[i] != null)
				{spriteHourInfo[i].detachSelf();spriteHourInfo[i] = null;}
			for (int i = 0; i < 2; i ++ )
				if (spriteMinuteInfo[i] != null)
				{spriteMinuteInfo[i].detachSelf();spriteMinuteInfo[i] = null;}

			for (int i = 0; i < 2; i ++ )
				if (spriteSecondInfo[i] != null)
				{spriteSecondInfo[i].detachSelf();spriteSecondInfo[i] = null;}

			for (int i = 0; i < 1; i ++ )
				if (spriteAM_PMInfo[i] != null)
				{spriteAM_PMInfo[i].detachSelf();spriteAM_PMInfo[i] = null;}
			

			if (atlasClock != null){
				atlasClock.clearTextureAtlasSources();
			}
			if (atlasClockGlass != null){
				atlasClockGlass.clearTextureAtlasSources();
			}
			if (atlasHour_MinuteInfo != null){
				atlasHour_MinuteInfo.clearTextureAtlasSources();
			}
			if (atlasSecondInfo != null){
				atlasSecondInfo.clearTextureAtlasSources();
			}
			if (atlasAM_PMInfo != null){
				atlasAM_PMInfo.clearTextureAtlasSources();
			}

			// With the clock switched off, the atlases stay empty and no sprites are rebuilt.
			// Switching it on refills each atlas in the same order as AtlasesLoad and then lays
			// the clock out again.
			if (clockOnOff)
			{
				regionClock = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlasClock, this, "clock.png", 0, 0);
				atlasClock.load();
				if (mdigiclock == 0)
					regionHour_MinuteInfo = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(atlasHour_MinuteInfo, this.getAssets(), "hm_digit.png", 0, 0, 10, SPR_ROWS);
				else if (mdigiclock == 1)
					regionHour_MinuteInfo = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(atlasHour_MinuteInfo, this.getAssets(), "hm_digit5.png", 0, 0, 10, SPR_ROWS);
				else if (mdigiclock == 2)
					regionHour_MinuteInfo = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(atlasHour_MinuteInfo, this.getAssets(), "hm_digit2.png", 0, 0, 10, SPR_ROWS);
				else if (mdigiclock == 3)
					regionHour_MinuteInfo = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(atlasHour_MinuteInfo, this.getAssets(), "hm_digit3.png", 0, 0, 10, SPR_ROWS);
				else if (mdigiclock == 4)
					regionHour_MinuteInfo = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(atlasHour_MinuteInfo, this.getAssets(), "hm_digit4.png", 0, 0, 10, SPR_ROWS);
				atlasHour_MinuteInfo.load();
				regionSecondInfo = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(atlasSecondInfo, this.getAssets(), "sec_digits.png", 0, 0, 10, SPR_ROWS);
				atlasSecondInfo.load();
				regionAM_PMInfo = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(atlasAM_PMInfo, this.getAssets(), "am_pm.png", 0, 0, 3, SPR_ROWS);
				atlasAM_PMInfo.load();
				regionClockGlass = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlasClockGlass, this, "glass.png", 0, 0);	
				atlasClockGlass.load();
				// Requires spriteSky, because the layout is sized from the sky's width.
				createClock();
			}
		}
		});
	}


	/**
	 * The yaw is applied directly on each reading, with no filtering in this method.
	 */
	@Override
	public void onOrientationChanged(final OrientationData pOrientationData) {
		mCamera.setRotation(-pOrientationData.getYaw());
	}
	@Override
    public void onOrientationAccuracyChanged(final OrientationData pOrientationData) {

	}

}
