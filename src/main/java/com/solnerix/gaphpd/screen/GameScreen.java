/*
 * Runs one race as a state machine keyed by raceState. State 5 polls asset loading and then builds
 * every button and region. State 0 plays the ready animation. States 1 and 6 advance the world,
 * the rider and the score each frame. State 4 plays the crash fall, state 3 shows results and its
 * overlays, and state 2 fades a pause overlay in and out before returning to nextState. update
 * advances the current state and render draws the matching view, so both switch on the same
 * raceState values. Beats come from trackPosition crossing 30-unit rows, collisions shorten the
 * frame step to the contact time, and score and coinsCollected are static, so other classes share
 * them.
 */
package com.solnerix.gaphpd.screen;

import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.solnerix.gaphpd.BarrelSpawner;
import com.solnerix.gaphpd.BeatEffects;
import com.solnerix.gaphpd.BeatSequencer;
import com.solnerix.gaphpd.Button;
import com.solnerix.gaphpd.ChaseCamera;
import com.solnerix.gaphpd.HintOverlay;
import com.solnerix.gaphpd.KeyState;
import com.solnerix.gaphpd.Obstacle;
import com.solnerix.gaphpd.ObstacleFinder;
import com.solnerix.gaphpd.PickupSpawner;
import com.solnerix.gaphpd.RacingMotoActivity;
import com.solnerix.gaphpd.Rider;
import com.solnerix.gaphpd.ScorePopups;
import com.solnerix.gaphpd.SpikeSpawner;
import com.solnerix.gaphpd.Track;
import com.solnerix.gaphpd.Traffic;
import com.solnerix.gaphpd.anim.FrameEffect;
import com.solnerix.gaphpd.anim.FrameList;
import com.solnerix.gaphpd.audio.AudioPlayer;
import com.solnerix.gaphpd.game.Game;
import com.solnerix.gaphpd.data.Assets;
import com.solnerix.gaphpd.data.GameConfig;
import com.solnerix.gaphpd.data.Progress;
import com.solnerix.gaphpd.effect.FlyEffect;
import com.solnerix.gaphpd.effect.NewRecordBanner;
import com.solnerix.gaphpd.effect.ShieldEffect;
import com.solnerix.gaphpd.effect.SpeedUpBanner;
import com.solnerix.gaphpd.physics.collision.Collider;
import com.solnerix.gaphpd.physics.collision.HitResult;
import com.hvamnt.nspgss.R;

public final class GameScreen extends Screen {
	
	/**
	 * onBeat places an obstacle with a spawner only while its spawned flag is false, and resetRace
	 * and continueRace clear the flag; each spawner is also rendered in both passes of
	 * renderWorld.
	 */
	SpikeSpawner spikeSpawner = new SpikeSpawner();
	BarrelSpawner barrelSpawner = new BarrelSpawner();
	PickupSpawner pickupSpawner = new PickupSpawner();
	
	private BeatSequencer beatSequencer = new BeatSequencer();
	
	/**
	 * Both entries are handed together to Assets.drawGameOverBanner on the results view.
	 */
	private TextureRegion[] gameOverRegions = new TextureRegion[2];

	/**
	 * One region per selectable bike, indexed directly by GameConfig.selectedBike in
	 * renderGameOver.
	 */
	private TextureRegion[] roleRegions = new TextureRegion[4];
	private TextureRegion[] bigDigitRegions = new TextureRegion[10];
	
	/**
	 * Indexed by (int)player.multiplier - 1 in drawHud, so the multiplier must stay from 1 up to
	 * just under 6 to hit entries 0 to 4.
	 */
	private TextureRegion[] multiplierRegions = new TextureRegion[5];

	/**
	 * drawDigits and drawDigitsRightAligned index this by each parsed character, so their text
	 * must hold only the digits 0 to 9; a minus sign would make Integer.parseInt throw.
	 */
	private TextureRegion digitRegions[] = new TextureRegion[10];
	private TextureRegion scoreDigitRegions[] = new TextureRegion[10];
	/**
	 * Side length of each speed digit drawn by drawScore; digits advance by 90% of it, so
	 * neighbours overlap slightly.
	 */
	private final float spriteSize = 20;
	
	
	/**
	 * Bottom-left corner of the speed clock; the meter lights and the speed digits (at +65, +65)
	 * are placed relative to it.
	 */
	private final Vector2 hudOrigin = new Vector2(335,600);
	
	/**
	 * Ten meter light spots around the clock in gauge order; drawHud uses entries 0 to 5 for the
	 * light region and 6 to 9 for the red one. The offsets are added to hudOrigin once, when the
	 * field is initialised.
	 */
	private final Vector2[] meterPositions = {
		new Vector2(48, -12).add(hudOrigin),
		new Vector2(17, -5).add(hudOrigin),
		new Vector2(-5, 15).add(hudOrigin),
		new Vector2(-12, 45).add(hudOrigin),
		new Vector2(-5, 76).add(hudOrigin),
		new Vector2(15, 99).add(hudOrigin),
		new Vector2(45, 108).add(hudOrigin),
		new Vector2(75, 100).add(hudOrigin),
		new Vector2(99, 80).add(hudOrigin),
		new Vector2(108, 50).add(hudOrigin)
	};

	/**
	 * Six popup regions handed to ScorePopups; the first four are the same "+10" region.
	 */
	private TextureRegion[] bonusRegions = new TextureRegion[6];
	
	/**
	 * Select which page renderGameOver draws while the offer is open: firstOffer shows the
	 * remaining Save Me count, otherwise the coin price page.
	 */
	boolean showingOffer = false;
	boolean firstOffer = true;
	
	/**
	 * Placed every frame by renderWorld relative to trackPosition and FlyEffect.height.
	 */
	private PerspectiveCamera worldCamera;

	Rider player;
	ChaseCamera chaseCamera;
	/**
	 * Counts down in state 0, but leaving that state waits on readyEffect, not on this timer.
	 */
	float countdownTimer = 3;	
	
	TextureRegion newRecordRegion;
	NewRecordBanner newRecordEffect;
	
	FrameEffect readyEffect;
	private FrameEffect coinEffect;
	
	TextureAtlas atlas;
	
	/**
	 * The negated rider y, so moving towards smaller y raises it; it is submitted with the score,
	 * banked on leaving results and shown there.
	 */
	float distance = 0;
    int raceState;
    
	/**
	 * The row Math.round(trackPosition / 30) last handled; a change of row triggers one beat
	 * check.
	 */
	private int beatIndex = 0;
	boolean showingRatePrompt = false;
	
	/**
	 * Counts crashes from state 1 only and is not cleared by resetRace; once it exceeds four, the
	 * rate prompt is shown at the next results, and only if it was never shown before.
	 */
	private int crashCount = 0;
	
	/**
	 * Starts at 1 and grows by one per beat that fires; it raises the mph limit in updateMph,
	 * picks the section pattern and slows the rise of traffic density.
	 */
	private int beatCount;
	
	boolean showingShop = false;
	boolean introDone = false;
	
	/**
	 * Time into the current frame of the first contact, from findCollisionFraction, or -1 for
	 * none; when set it replaces delta as the step.
	 */
	float hitFraction = 0;
	boolean hitCollision = false;
	
	/**
	 * Recomputed by updateMph from the rider velocity; shown on the clock and multiplied into the
	 * score gain.
	 */
	private float mph = 60;
	boolean onBeat = false;
	/**
	 * beatCount capped at 3, used as the index into BeatSequencer.patterns.
	 */
	int speedLevel = 0;
	private final float scrollSpeed = 10;
	Obstacle nearestObstacle = null;

	/**
	 * Scratch vectors reused by findCollisionFraction on every call, so no vectors are allocated
	 * per frame.
	 */
	Vector2 probeDirection = new Vector2();
	Vector2 probeOffset = new Vector2();
	
	/**
	 * Animation state of the multiplier badge in drawHud: which badge is drawn and how much larger
	 * it is drawn.
	 */
	int meterIndex = 0;
	float meterPulse = 0;
	boolean meterPulsing = false;
	
	/**
	 * Length in seconds of the pause and results fades; transitionTimer counts towards it in
	 * states 2 and 3.
	 */
	private final float transitionDuration = .5f;
	private float transitionTimer = 0;
	
	/**
	 * easeInValue is fadeProgress cubed, e.g. 0.25 s into the 0.5 s fade gives fadeProgress 0.5
	 * and easeInValue 0.125, so the stripes start slowly.
	 */
	float easeInValue;
	float fadeProgress;
	
	/**
	 * Each gameplay state writes its own number here every frame, so state 2 knows where to return
	 * after the pause overlay closes.
	 */
	int nextState;
	/**
	 * True while the pause overlay is shown or fading in; back in state 2 sets it false, and the
	 * timer then runs back down.
	 */
	boolean pausing = true;
	/**
	 * Interval between coin transfers on the results page; held at 0.02 while the fade runs, then
	 * 0.015 s per coin.
	 */
	private float tickTimer = 0.02f;
	
	int visibleSpeedStep;
	/**
	 * Added to player.coins for the HUD count and the coin achievement check; at the end of a
	 * crash it also takes the rider's coin count.
	 */
	int bonusCoins = 0;
	
	/**
	 * Coins awarded by achievement checks in the current render frame.
	 */
	int pendingCoins;

	/**
	 * The y the world camera follows: normally the rider's y, but it lags in state 6 and moves
	 * under its own speed in state 4.
	 */
	float trackPosition = 0;

	HitResult hitResult;
	
	/**
	 * Starts in loading state 5 with nextState 5 and queues assets and sounds; all atlas work
	 * waits until state 5 sees loading finish.
	 */
	public GameScreen(Game game) {
		super(game);

		active = false;
		RacingMotoActivity.hideAds();
		
		// 67 degree field of view over a 480 by 800 view; far at 50 limits how much track depth is
		// drawn.
		worldCamera = new PerspectiveCamera(67, 480, 800);
		worldCamera.far = 50;

		player = new Rider(new Vector2(0,0));
		chaseCamera = new ChaseCamera(new Vector2(0,0), new Vector2(0,0));
		
		chaseCamera.follow(player, 0);
		
		Track.init();
		BeatEffects.init();
		
		raceState = 5;
		
		nextState = 5;
		beatCount = 1;
		
		score = 0;
		countdownTimer = 3;
		
		beatIndex = 0;
		
		beatSequencer.init();

		Assets.queueGameAssets();
		HintOverlay.init();
		
		Assets.queueGameSounds();

		AudioPlayer.play(music);
		// The motor sound is off only for bikes 1 and 3.
		AudioPlayer.setMotorSound(GameConfig.selectedBike != 1 && GameConfig.selectedBike != 3);
		
		Achievements.tracker.reset();
		
	}
	
	@Override
	public final void update(float delta) {
		switch(raceState){
		//Loading
			case 5:
				nextState = 5;
				// Called every frame until it reports true; the one-time setup below runs once in
				// that frame, after which the state changes to 0.
				if (Assets.manager.update()) {
					BeatSequencer.load();
					Traffic.load();
					
					player.load();
					chaseCamera.load();
					
					
					spikeSpawner.load();
					
					barrelSpawner.load();
					pickupSpawner.load();
					Track.load();
					BeatEffects.load();
					
					// Every button and region below comes from the "play" atlas, so none of them
					// exist before this branch; render's state 5 branch draws only loading assets
					// for that reason.
					atlas = Assets.getAtlas("play");
					
					resumeButton = new Button(250, 530, atlas, "resume");
					menuButton = new Button(185, 300, atlas, "MENU");
					restartButton = new Button(35, 420, atlas, "RESTART");
					buttonMenuButton = new Button(160, 145, atlas, "BUTTON_MENU");
					buttonRestartButton = new Button(250, 235, atlas, "BUTTON_RESTART");
					pausedButton = new Button(0, 755, atlas, "Paused");
					gameOverRegions[0] = Assets.findRegion(atlas, "GAME OVER_P2");
					gameOverRegions[1] = Assets.findRegion(atlas, "BANG_WHITE");
					
					gameOverBgRegion = Assets.findRegion(atlas, "GAME OVER_BG_Q");
					gameOverWord1Region = Assets.findRegion(atlas, "GAME OVER_WORD1");
					gameOverWord2Region = Assets.findRegion(atlas, "GAME OVER_WORD2");
					gameOverWord3Region = Assets.findRegion(atlas, "GAME OVER_WORD3");
					gameOverWord4Region = Assets.findRegion(atlas, "GAME OVER_WORD4");
					saveMeButton = new Button(111, 310, atlas, "SAVE ME"); 
					roleRegions[0] = Assets.findRegion(atlas, "GAME OVER_ROLE1");
					roleRegions[1] = Assets.findRegion(atlas, "GAME OVER_Cat");
					roleRegions[2] = Assets.findRegion(atlas, "GAME OVER_ROLE3");
					roleRegions[3] = Assets.findRegion(atlas, "GAME OVER_ROLE4");
					shopButton = new Button(270, 670, atlas, "GAME OVER_shop");
					
					
					rateButton = new Button(270, 225, atlas, "RATE");
					laterButton = new Button(160, 140, atlas, "LATER");
					rateAndRegion = Assets.findRegion(atlas, "RATE_and");
					rateGoogleRegion = Assets.findRegion(atlas, "RATE_google");
					rateStarRegion = Assets.findRegion(atlas, "RATE_star");
					rate5StarRegion = Assets.findRegion(atlas, "RATE_5star");
					rateThanksRegion = Assets.findRegion(atlas, "RATE_thanks");
					rateWouldRegion = Assets.findRegion(atlas, "RATE_would");
					
				    // Each action gets this screen so it can reach the package-visible fields and
				    // static helpers.
				    rateButton.action = new RateAction(this);				   
					laterButton.action = new LaterAction(this);
										
					
					coinsRegion = Assets.findRegion(atlas, "Coins");
					scoresRegion = Assets.findRegion(atlas, "Scores");
					clockRegion = Assets.findRegion(atlas, "MPH_clock");
					clockLightRegion = Assets.findRegion(atlas, "MPH_clock_Light");
					clockRedRegion = Assets.findRegion(atlas, "MPH_clock_Red");
					
					multiplierRegions[0] = Assets.findRegion(atlas, "x1");
					multiplierRegions[1] = Assets.findRegion(atlas, "x2");
					multiplierRegions[2] = Assets.findRegion(atlas, "x3"); 
					multiplierRegions[3] = Assets.findRegion(atlas, "x4"); 
					multiplierRegions[4] = Assets.findRegion(atlas, "x5"); 
					

					// bigDigitRegions and digitRegions get the same regions "0" to "9";
					// scoreDigitRegions use "w0" to "w9".
					for (int i = 0; i < bigDigitRegions.length; i++) {
						bigDigitRegions[i] = Assets.findRegion(atlas, String.valueOf(i));
					}
					
					for (int i = 0; i < digitRegions.length; i++) {			
						digitRegions[i] = Assets.findRegion(atlas, String.valueOf(i));
						scoreDigitRegions[i] = Assets.findRegion(atlas, "w" + i);
					}		
					
					
					newRecordRegion = Assets.findRegion(atlas, "New Record");
					newRecordEffect = new NewRecordBanner(newRecordRegion);
					
					gangRegion = Assets.findRegion(atlas, "Gang");
					
					
					speedingUpRegion = Assets.findRegion(atlas, "Speeding Up");
					speedingUpEffect = new SpeedUpBanner(speedingUpRegion);
					
					bonusRegions[0] = Assets.findRegion(atlas, "+10");
					bonusRegions[1] = Assets.findRegion(atlas, "+10");
					bonusRegions[2] = Assets.findRegion(atlas, "+10");
					bonusRegions[3] = Assets.findRegion(atlas, "+10");
					bonusRegions[4] = Assets.findRegion(atlas, "+20");
					bonusRegions[5] = Assets.findRegion(atlas, "+30");
					plus25Region = Assets.findRegion(atlas, "+25");
					
					ScorePopups.setRegions(bonusRegions, plus25Region);
					
					youHaveZeroRegion = Assets.findRegion(atlas, "YOU HAVE 0");
					youHaveRegion = Assets.findRegion(atlas, "YOU HAVE");
					leftRegion = Assets.findRegion(atlas, "LEFT");
					helmetRegion = Assets.findRegion(atlas, "GAME OVER_Helmet");
					thisItemRegion = Assets.findRegion(atlas, "THIS ITEM");
					coins1000Region = Assets.findRegion(atlas, "1000 coins");
					noThanksButton = new Button(150, 142, atlas, "NO THANKS");
					imBackButton = new Button(250, 230, atlas, "IM BACK");	
					lesGoButton = new Button(245, 230, atlas, "Les Go");	
					imBackButton.action = new FinishRaceAction(this);
					lesGoButton.action = new LesGoAction(this);
					noThanksButton.action = new NoThanksAction(this);
					
					
					// FlyEffect.animation is static and is set here each time loading completes;
					// coinEffect loops while coins are counted over on the results page.
					FlyEffect.animation = new FrameEffect(FrameList.load(R.drawable.fly), atlas, new Vector2(30, 450), false);
					readyEffect = new FrameEffect(FrameList.load(R.drawable.ready), atlas, new Vector2(140, 400), false);
					coinEffect = new FrameEffect(FrameList.load(R.drawable.coin), atlas, new Vector2(240, 660), true);
					coinEffect.enableLoop();
					
					
					resumeButton.action = new ResumeButtonAction(this);
					menuButton.action = new ResetAction(this);
					restartButton.action = new RestartAction(this);
					buttonMenuButton.action = new ResetAction(this);
					buttonRestartButton.action = new RestartAction(this);
					pausedButton.action = new StartRaceAction(this);
					saveMeButton.action = new SaveMeAction(this);
					shopButton.action = new ResumeAction(this);
					
					// Entering state 0 with the timer at zero; trackPosition snaps to the rider so
					// the first camera frame is at the rider.
					transitionTimer = 0;
					raceState = 0;	
					Track.start();
					AudioPlayer.play(AudioPlayer.raceMusic);
					
					trackPosition = player.position.y;
					readyEffect.play();
					FlyEffect.animation.hide();
					// coinsCollected is zeroed so the refund at the end of a crash covers only
					// this run.
					coinsCollected = 0;
					HintOverlay.reset();
					
				}
				break;
				
			case 0:
				nextState = 0;
				
				trackPosition = player.position.y;
				
				countdownTimer -= delta;
				
				
				
				// The ready animation ends the countdown and starts the race; until then traffic
				// moves but the rider, track and spawners stay still.
				if(readyEffect.isFinished()){
					transitionTimer = 0;
					raceState = 1;
					newRecordEffect.reset();
					HintOverlay.start();
					countdownTimer = 0;
					bonusCoins = 0;
				} else {
					updateMph();
					Traffic.update(delta);
					Traffic.animate(delta);
				}
				break;
				
				
			case 1:
				nextState = 1;
				
				trackPosition = player.position.y;
				
				// nextState is already 1, so unpausing from state 2 returns straight to running.
				if(KeyState.backPressed){
					active = true;
					AudioPlayer.stopAll();
					transitionTimer = 0;
					RacingMotoActivity.showAds();
					raceState = 2;
					break;
				}		

				
				// While the pause button is held the rest of the frame is skipped, freezing the
				// world.
				if (pausedButton.isPressed()){
					break;
				}
				
				
				hitFraction = findCollisionFraction(delta);
				hitCollision = hitFraction != -1;
				
				float d;
				if(hitCollision){
					d = hitFraction;
				} else {
					d = delta;
				}
				
				Traffic.update(d);
				Track.update(d, player);
				Traffic.animate(d);
				
				spikeSpawner.update(d, player);
				barrelSpawner.update(d, player);
				pickupSpawner.update(d, player);
				player.update(d);
				chaseCamera.follow(player, d);
				
				
				
				
				BeatEffects.setFlying(FlyEffect.height > 0);
				GameConfig.updatePosition(player.position.y);
				
				distance = -player.position.y;
				
				updateMph();
				
				// Gain is mph times step times multiplier, e.g. 90 mph over a 0.02 s step at
				// multiplier 2 adds 3.6 points.
				score += mph * d * player.multiplier;			
				
				speedingUpEffect.update(d, onBeat);

				
				
				// A crash reported by the rider counts the same as a contact found by the
				// sampling.
				hitCollision |= player.hasCrashed();
				
				if (hitCollision) {
					// Runs before the state change so state 4 starts from the launch speeds it
					// sets.
					prepareLanding();
				}
				
				
				
				
				if(hitCollision){
					AudioPlayer.stopAll();
					AudioPlayer.play(AudioPlayer.crashSound);
					transitionTimer = 0;
					
					crashCount++;
					
					RacingMotoActivity.showAds();
					
					raceState = 4;
					
					
					break;
				} else {
					// The banner fires only when a positive best already exists and the score
					// passes it, so a first ever run never shows it.
					newRecordEffect.update(delta, Progress.highScores[0][0] > 0 && score > Progress.highScores[0][0]);

				}
				
		
				// Rows are 30 units apart, e.g. trackPosition -44 gives row -1 and -46 gives row
				// -2; each new row queries the sequencer and spawns beat effects one row back.
				if (beatIndex != Math.round(trackPosition/30)) {
					beatIndex = Math.round(trackPosition/30);				
					onBeat = beatSequencer.isBeat(beatCount-1);		
					onBeat();	
					BeatEffects.spawnAt(beatIndex - 1);
				} else {
					onBeat = false;
				}
				
				
				// Traffic spawns only while the sequencer enables it and the player has not
				// switched traffic off.
				if (BeatSequencer.trafficActive && !Progress.trafficOff){
					Traffic.spawn(player, delta, beatCount);
				} 
				ScorePopups.update(delta);	
				AudioPlayer.update();
				break;
				
			// Runs the same simulation as state 1, but the rider moves by updateIntro, the camera
			// position lags, and the pause button does not stop the world update.
			case 6:
				nextState = 6;
				

				hitFraction = findCollisionFraction(delta);
				hitCollision = hitFraction != -1;
				

				if(hitCollision){
					// d is the local declared under case 1; switch cases share one block scope,
					// and both branches assign it here before use.
					d = hitFraction;
				} else {
					d = delta;
				}

				Traffic.update(d);
				Track.update(d, player);
				Traffic.animate(d);
				
				spikeSpawner.update(d, player);
				barrelSpawner.update(d, player);
				pickupSpawner.update(d, player);
				
				// introDone latches once the intro reports done. Later frames still run the
				// intro update but ignore its result.
				if (introDone) {
					player.updateIntro(d);
				} else {
					introDone = player.updateIntro(d);
				}
				
				
				chaseCamera.follow(player, d);
				
				
				BeatEffects.setFlying(FlyEffect.height > 0);
				// Here the camera position, not the rider y, is reported to GameConfig.
				GameConfig.updatePosition(trackPosition);
				
				distance = -player.position.y;
				
				updateMph();
				
				score += mph * d * player.multiplier;
				
				speedingUpEffect.update(d, onBeat);
						
				
				hitCollision |= player.hasCrashed();
				
				if(hitCollision){
					
					prepareLanding();
				}
				
				if(hitCollision){
					AudioPlayer.stopAll();
					AudioPlayer.play(AudioPlayer.crashSound);
					transitionTimer = 0;
					
					// A crash in this state goes to the fall without adding to crashCount.
					raceState = 4;
					RacingMotoActivity.showAds();
					
					break;
				}
				

				// Once trackPosition is above the rider's y it snaps to the rider, and the state
				// becomes 1 only if the intro has finished; otherwise it moves by 0.3 of the
				// rider's velocity step.
				if(trackPosition > player.position.y){
					trackPosition = player.position.y;
					if (introDone) {
						transitionTimer = 0;
						raceState = 1;
					}
				}
				else {
					trackPosition += 0.3f * (player.velocity.y*delta);
				}

				
				if(KeyState.backPressed){
					active = true;
					AudioPlayer.stopAll();
					transitionTimer = 0;
					raceState = 2;
					RacingMotoActivity.showAds();
					break;
				}		
								
				// Beat rows in this state are handled by checkBeat after the world update, and are
				// skipped while the pause button is held.
				if (!pausedButton.isPressed()){			
					newRecordEffect.update(delta, Progress.highScores[0][0] > 0 && score > Progress.highScores[0][0]);
					checkBeat();
				}
				break;
				
			//Transitions / Pause
			case 2:
				// While pausing, the timer grows towards transitionDuration to fade the overlay
				// in, and stops while any overlay button is held. Back sets pausing false, and the
				// timer then drops by delta each frame until it reaches zero.
				if(pausing){
					

					if(KeyState.backPressed){
						pausing = false;
						break;
					}		
					
					if ((!resumeButton.isPressed() && !menuButton.isPressed() && !restartButton.isPressed())) {
						
						if (transitionTimer < transitionDuration) {
							transitionTimer += delta;
						}
					}		
					
					break;
				}
				
				if (transitionTimer > 0) {
					transitionTimer -= delta;
					break;
				}
				
				// Reached only when the timer is no longer above zero; the overlay state is
				// restored for the next pause before returning to the recorded state.
				pausing = true;
				active = false;
				transitionTimer = 0;
				raceState = nextState;
				
				// Ads are hidden again only when going back to a gameplay state.
				if(raceState == 0 || raceState == 1 || raceState == 6)
					RacingMotoActivity.hideAds();
				
				break;
				
			case 4://KO
				nextState = 4;
				
				// Integrates the fall: e.g. a rider velocity of -30 leaves verticalSpeed -10 and
				// gravity 2 after prepareLanding, so verticalSpeed is still -4 at 3 s, and the 3
				// second limit ends the fall.
				verticalSpeed += gravity * delta;
				trackPosition += verticalSpeed * delta;
				
				landingTimer += delta;
				
			
			
				GameConfig.updatePosition(trackPosition);
			
				// The fall ends when verticalSpeed turns positive or after 3 s; the score is then
				// submitted and saved, and the screen moves to results.
				if ((verticalSpeed > 0) || landingTimer > 3) {
					active = true;
								    
					// The submit result decides whether the new record banner fires.
					newRecordEffect.update(delta, Progress.submitScore((int)score, (int)distance, GameConfig.selectedBike));
					
					Progress.save();
					Progress.recordGame(GameConfig.selectedBike);
				
					transitionTimer = 0;
					AudioPlayer.play(AudioPlayer.gameOverSound);
					
					com.b.a.b.a(0);
								
					
					// Coins awarded by achievement checks during the run are taken back out of the
					// saved total; player.coins still holds them, and the results page moves
					// player.coins into Progress.coins one at a time.
					if(coinsCollected > 0){
						Progress.addCoins(-coinsCollected);
						coinsCollected = 0;
					}
					
					bonusCoins += player.coins;
					
					// The prompt is shown at most once over all games: it needs more than four
					// crashes and is then marked as shown.
					if(!Progress.ratePromptShown){
						showingRatePrompt = crashCount > 4;
						if(showingRatePrompt){
							Progress.markRatePromptShown();
						}
					}
		
					raceState = 3;
					
					break;
				} 
				
				// While falling, beat rows still fire and the crash animation plays.
				checkBeat();
				player.updateCrash(delta);		
				
				// Let the camera settle back down after the crash
				if (chaseCamera.velocity.y < 0) {
					chaseCamera.velocity.y += 2 * delta;
				} else {
					chaseCamera.velocity.y = 0;
				}
				// The camera offset moves at ten times its velocity; height rises by riseSpeed,
				// which drops by 10 per second and is clamped at 0, e.g. riseSpeed 6 peaks after
				// 0.6 s.
				chaseCamera.offset.y += 10 * (chaseCamera.velocity.y * delta);
				chaseCamera.riseSpeed -= 10 * delta;
				chaseCamera.height += chaseCamera.riseSpeed * delta;
				if (chaseCamera.height < 0) {
					chaseCamera.height = 0;
				}
				chaseCamera.updateTransform(delta);

				updateMph();
				Track.update(delta, player);
				Traffic.update(delta);
				Traffic.animate(delta);
				break;
				
				
			case 3:
				

				
				nextState = 3;
				
				// showingShop shows the shop overlay. Back closes it and keeps the screen active.
				if (showingShop) {
					PopupDialog.update();
					if(KeyState.backPressed){
							showingShop = false;
							active = true;
					}
					
				} else if (transitionTimer >= transitionDuration ) {
					if(showingRatePrompt ){ 
						if(rateButton.isPressed()){
							
						} else if(laterButton.isPressed()){
							
						}
					} else if(showingOffer){
						if (noThanksButton.isPressed());
						else if (KeyState.backPressed) {
							showingOffer = false;
						} else if (firstOffer) {
							if (imBackButton.isPressed()) {
								
							}
						} else if (lesGoButton.isPressed()) {
							
						}
						break;
					} else if (KeyState.backPressed) {
						Progress.addDistance(distance);
						Progress.addCoins(player.coins);
						player.coins = 0;
						AudioPlayer.stop(AudioPlayer.raceMusic);
						game.setScreen(new MenuScreen(game));
						return;
					} else {
						if (buttonMenuButton.isPressed() || buttonRestartButton.isPressed() || saveMeButton.isPressed() || shopButton.isPressed()) {
							
						}
					}
				}

			
				
				
			
				break;
			
		}
	}
	
	// Samples the step towards the nearest obstacle and returns the time of the first hit, or -1.
	private float findCollisionFraction(float dt){
		
		// Only the single nearest obstacle is tested; without one the method returns -1 at once.
		nearestObstacle = ObstacleFinder.findNearest(player, dt);
		
		if (nearestObstacle != null) {
			
			// Relative velocity of the obstacle to the rider times dt gives the displacement over
			// the whole frame.
			probeDirection.set(nearestObstacle.velocity.x - player.velocity.x, nearestObstacle.velocity.y - player.velocity.y);
			probeDirection.mul(dt);
			probeOffset.set(probeDirection);
			
			
			final float totalSamples = 10;
			
			// Samples 1 to 10 test 10% to 100% of that displacement; the starting position itself
			// is not tested.
			for (int i = 1; i <= totalSamples; i++) {
				
				probeOffset.set(probeDirection).mul(i/totalSamples);
				
				hitResult = Collider.test(nearestObstacle, player, probeOffset);
				
				if (hitResult.hit) {
					// Converts sample and fraction to time, e.g. dt 0.016, hit at sample 3 with
					// fraction 0.5 gives 0.0048 + 0.0008 = 0.0056 s.
					return (i * dt)/totalSamples + (hitResult.fraction * dt)/totalSamples;
				}
			}
		}
		
		return -1;
	}
	

	private void checkBeat () {
		// Same row check as in state 1, used by states 6 and 4; it queries the sequencer with
		// beatCount where state 1 passes beatCount - 1.
		if (beatIndex != Math.round(trackPosition/30)) {
			beatIndex = Math.round(trackPosition/30);				
			onBeat = beatSequencer.isBeat(beatCount);		
			onBeat();	
			BeatEffects.spawnAt(beatIndex - 1);
		} else {
			onBeat = false;
		}
	}
	
	private void  onBeat () {
		// Does nothing unless the sequencer flagged this row as a beat.
		if (!onBeat) {
			return;
		}
		
		speedLevel = beatCount;
		
		if (speedLevel > 3) {
			speedLevel = 3;
		}
		
		
		// Adds a section two rows behind the new row, using the pattern for the capped speed
		// level.
		Track.addSection(beatIndex - 2, BeatSequencer.patterns[speedLevel]);
		
		float spikeRow = beatIndex - 1;
		// A spike needs no active shield, a barrel needs no active fly, and each is placed at a
		// random x from -2.5 to 2.5; rows become y by multiplying by 30.
		if (!spikeSpawner.spawned && !ShieldEffect.active && Math.random() < SpikeSpawner.spawnChance) {
			spikeSpawner.offset.y = 0;
			spikeSpawner.place((float) (Math.random() - 0.5) * 5, spikeRow * 30);
			spikeSpawner.spawned = true;
		}
		
		float barrelRow = beatIndex - 1.5f;
		if (!barrelSpawner.spawned && !FlyEffect.active && Math.random() < BarrelSpawner.spawnChance) {
			barrelSpawner.offset.y = 0;
			// Barrels sit 9 rows beyond their row, e.g. beatIndex -20 gives barrelRow -21.5 and y
			// = -30.5 * 30 = -915.
			barrelSpawner.place((float) (Math.random() - 0.5) * 5, (barrelRow - 9) * 30);
			barrelSpawner.spawned = true;
		}
		
		float pickupRow = beatIndex - 15f;
		if (!pickupSpawner.spawned && Math.random() < PickupSpawner.spawnChance) {
			pickupSpawner.offset.y = 0;
			pickupSpawner.place((float) (Math.random() - 0.5) * 5, pickupRow * 30);
			pickupSpawner.spawned = true;
		}
		
		beatCount++;
		
		// Density rises by 0.4 / beatCount per beat until it reaches 0.6, e.g. beatCount 2 adds
		// 0.2, so the rise slows as the race goes on.
		if (Traffic.density < 0.6f) {	
			Traffic.density += 0.4f/beatCount;
		}
		
		Rider.accelerate();
		
	}
	

	
	
	/**
	 * Seconds since the crash started; state 4 forces results after 3.
	 */
	private float landingTimer;
	
	// Throws the rider and the camera up when a crash starts.
	private void prepareLanding(){
		// Launch speeds scale with the rider velocity, e.g. velocity.y -30 gives verticalSpeed -6,
		// gravity 2 and camera riseSpeed 6; gravity is taken before the extra -4 below.
		verticalSpeed = player.velocity.y / 5;
		gravity = -verticalSpeed / 3;	
		chaseCamera.riseSpeed = -player.velocity.y / 5;
		chaseCamera.launch(player.velocity.x, (verticalSpeed / 1.3f) - 2);
		player.knockBack(-player.velocity.x / 2, verticalSpeed/2);
		 
		verticalSpeed -= 4;
		
		landingTimer = 0;
	}
	
	/**
	 * Fall speed and its constant change per second, both set by prepareLanding and integrated in
	 * state 4.
	 */
	private float verticalSpeed = 0;
	private float gravity = 0;
	
	private void updateMph() {
		// mph is three times the negated rider y velocity; above the limit beatCount * 10 + 50 the
		// excess is scaled by (10 * beatCount + 30) / 30, e.g. beatCount 1 and velocity -25 give
		// 75, then 60 + 15 * 40 / 30 = 80.
		mph = 3 * -player.velocity.y;
		if (mph > beatCount * 10 + 50) {
			mph = beatCount * 10 + 50 + (mph - beatCount * 10 - 50f) * (10f * beatCount + 30f) / 30f;
		}
	}
	
	// Sets the countdown back as the constructor does (RestartAction).
	static void resetCountdown(GameScreen screen) {
		// Only the timer is reset; the other race state is reset by resetRace.
		screen.countdownTimer = 3;
	}

	// Opens the shop overlay over the results (ResumeAction).
	static void openShop(GameScreen screen) {
		screen.showingShop = true;
	}

	// Puts the rider back on the track after a Save Me (FinishRaceAction) and clears what was around him.
	void continueRace() {
		// Respawns the rider 1.8 body lengths behind trackPosition, removes his coins from the
		// saved total and clears spawns, effects and traffic. introDone goes false so updateIntro
		// runs again, and raceState is left as it is.
		player.respawnAt(trackPosition - 1.8f * Rider.bodyLength);
		Progress.addCoins(-player.coins);
		chaseCamera.follow(player, 0);
		chaseCamera.reset();
		barrelSpawner.spawned = false;
		pickupSpawner.spawned = false;
		spikeSpawner.spawned = false;
		BeatEffects.reset();
		ScorePopups.reset();
		speedingUpEffect.reset();
		newRecordEffect.reset();
		Traffic.clear();
		introDone = false;
		active = false;
	}
	
	@Override
	public final void render(float delta) {
		// Colour and depth are cleared every frame before any state draws.
		gl.glClearColor(0, 0, 0, 0);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		
		switch (raceState) {
	
		case 4:
			renderResults(delta);
			break;
			
		case 6:
		case 1:
			renderRunning(delta);
			
			break;
			
		case 3:
						
			renderGameOver(delta);
			break;
			
		case 2:
			renderTransition();
			break;
			
		// The countdown view draws the world, HUD, speed and ready animation at half scale, with
		// no achievement checks.
		case 0:
			renderWorld(gl);
			
			batch.begin();
			
			drawHud();
			
			drawScore(batch, hudOrigin.x + 65, hudOrigin.y + 65, "" + Math.abs(Math.round(mph)));
			
			
			
			readyEffect.drawScaled(batch, delta, 0.5f);

			batch.end();
			break;
		
		case 5:
			// Only loading assets are drawn here, because the atlas regions do not exist until
			// loading finishes.
			batch.begin();
			batch.draw(Assets.loadingBackground, 0, 0);
			Assets.loadingAnimation.draw(batch, delta);
			batch.end();
			break;
		}
	}
	
	/**
	 * Static, so other classes read the current run's score; resetRace and the constructor zero
	 * it.
	 */
	public static float score;
	
	private void renderRunning (float delta) {
		renderWorld(gl);
	    batch.begin();
	    ScorePopups.draw(batch);
	    drawHud();
	    HintOverlay.draw(batch, delta);
	    speedingUpEffect.draw(batch);
	    newRecordEffect.draw(batch);
	    
	    FlyEffect.draw(batch, delta);
	   
	    // Achievement coins are computed while drawing; any award goes to both the rider count and
	    // the run's coinsCollected.
	    pendingCoins = computeCoins ();
	    
	    Achievements.draw(batch, delta);
	    
	    if(pendingCoins > 0){
			player.coins += pendingCoins;
			coinsCollected += pendingCoins;
		}	    
	    
	    readyEffect.drawScaled(batch, delta, 0.5f);
		drawScore(batch, hudOrigin.x + 65, hudOrigin.y + 65, "" + Math.abs(Math.round(mph)));


		batch.end();
	}
	
	private void renderResults (float delta) {
		renderWorld(gl);
	    batch.begin();
	    drawHud();
	    // While falling, flip achievements are checked as well as the four running checks.
	    pendingCoins = Achievements.checkFlips(player.flips) + computeCoins();
	    if(pendingCoins > 0){
			player.coins += pendingCoins;			
			coinsCollected += pendingCoins;
		}
	    
	    drawScore(batch, hudOrigin.x + 65, hudOrigin.y + 65, "" + Math.abs(Math.round(mph)));
		Achievements.draw(batch, delta);
		batch.end();
	}
	
	private void renderTransition() {
		renderWorld(gl);
		
		batch.enableBlending();
		batch.begin();
		
		drawHud();
		
		// After the fade the overlay is drawn at full size with its buttons; during it the stripes
		// and edge regions grow with easeInValue, e.g. timer 0.4 gives 0.8 cubed = 0.512 and a
		// lower stripe 245.76 wide.
		if (transitionTimer >= transitionDuration) {
			batch.draw(gameOverBgRegion, -40, -15, 560, 830);
			batch.drawFlipX(Assets.lowerStripe, 0, 245);
			batch.drawFlipX(Assets.upperStripe, 0, 400);
			batch.draw(Assets.upperStripe, 0, 510);
			
			resumeButton.draw(batch);
			menuButton.draw(batch);
			restartButton.draw(batch);
			
			batch.draw(gangRegion, 0, 755);
			batch.drawFlipY(gangRegion, 0, 0);
		} else {
			fadeProgress = transitionTimer/transitionDuration;
			easeInValue = fadeProgress * fadeProgress * fadeProgress;
			
			batch.setColor(1, 1, 1, easeInValue);
			batch.draw(gameOverBgRegion, -40, -15, 560, 830);
			batch.setColor(1, 1, 1, 1);
			
			batch.drawFlipX(Assets.lowerStripe, 0, 245, 480 * easeInValue, Assets.lowerStripe.getRegionHeight());
			batch.drawFlipX(Assets.upperStripe, (1 - easeInValue) * 480, 400, easeInValue * 480, Assets.upperStripe.getRegionHeight());
			batch.draw(Assets.upperStripe, 0, 510, 480 * easeInValue, Assets.upperStripe.getRegionHeight());
			
			batch.draw(gangRegion, 0, 800 - gangRegion.getRegionHeight() * easeInValue, 480, gangRegion.getRegionHeight() * easeInValue);
			batch.drawFlipY(gangRegion, 0, 0, 480, gangRegion.getRegionHeight() * easeInValue);
		}
		
		// Speed digits here use Assets.drawCenteredDigits, not drawScore.
		Assets.drawCenteredDigits(batch, 65 + hudOrigin.x, 65 + hudOrigin.y, "" + Math.abs(Math.round(mph)));
		batch.end();
	}
	
	
	private void renderGameOver(float delta){
		
		// The shop overlay clears the frame again and draws only the popup dialog, so no world or
		// achievements are drawn behind it.
		if (showingShop) {
			
			gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
			
			batch.begin();
			
			PopupDialog.draw();
			batch.end();
			return;
		}
		
		renderWorld(gl);
		
		batch.enableBlending();
		batch.begin();
		
		// The results fade advances transitionTimer here, not in update; the background alpha is
		// linear while the stripes use the cubic ease.
		if (transitionTimer < transitionDuration) {
			
			fadeProgress = transitionTimer/transitionDuration;
			easeInValue = fadeProgress * fadeProgress * fadeProgress;

			batch.setColor(1,1,1,fadeProgress);
			
			batch.draw(gameOverBgRegion, 10, 112 + gameOverBgRegion.getRegionHeight());
			batch.drawFlipY(gameOverBgRegion, 10, 112);
			batch.drawFlipX(gameOverBgRegion, 10 + gameOverBgRegion.getRegionWidth(), 112 + gameOverBgRegion.getRegionHeight());
		    batch.drawFlipXY(gameOverBgRegion, 10 + gameOverBgRegion.getRegionWidth(), 112);
			
			batch.setColor(1,1,1,1);			
			batch.draw(Assets.lowerStripe, 0, 95, 480 * easeInValue, Assets.lowerStripe.getRegionHeight());
			batch.draw(Assets.upperStripe, 480 * (1 - easeInValue), 205, 480 * easeInValue, Assets.upperStripe.getRegionHeight());
			
			transitionTimer += delta;
			// Held at 0.02 during the fade so the first coin moves 0.02 s after the results
			// appear.
			tickTimer = 0.02f;
			
		} else if ( showingRatePrompt ) {
			
			
			
			batch.draw(Assets.ribbon, 55, 325, (Assets.ribbon.getRegionWidth()/2f), 
					(Assets.ribbon.getRegionWidth()/2f), Assets.ribbon.getRegionWidth(), Assets.ribbon.getRegionWidth(), 1.1f, 1.3f, -90);
			
			
			
			batch.draw(rateThanksRegion, 0, 640);
			
			batch.draw(rateWouldRegion, 60, 600);
			
			batch.draw(rateStarRegion, 80, 520);
			
			batch.draw(rate5StarRegion, 175, 470);
			
			batch.draw(rateGoogleRegion, 120, 405);
			
			batch.draw(rateAndRegion, 70, 370);
			
			
			
			batch.draw(Assets.lowerStripe, 0, 95);
			batch.draw(Assets.upperStripe, 0, 205);
			
			rateButton.draw(batch);
			laterButton.draw(batch);
			
			
		} else if ( showingOffer ) {
			
			batch.draw(gameOverBgRegion, -40, -15, 560, 900);
			
			
			
			batch.draw(Assets.ribbon, 55, 325, (Assets.ribbon.getRegionWidth()/2f), 
					(Assets.ribbon.getRegionWidth()/2f), Assets.ribbon.getRegionWidth(), Assets.ribbon.getRegionWidth(), 1.1f, 1.3f, -90);
			batch.draw(helmetRegion, 185, 445);
			batch.draw(thisItemRegion, 60, 375);
			
			batch.draw(Assets.lowerStripe, 0, 95);
			noThanksButton.draw(batch);
			batch.draw(Assets.upperStripe, 0, 205);
			
			
			if(firstOffer){
				batch.draw(youHaveRegion, 70, 570);
				drawDigits(200, 580, "" + Progress.saveMeCount, 20, 25);
				// LEFT is placed after the digits at 20 px each, e.g. a count of 12 puts it at x
				// 240.
				batch.draw(leftRegion, 200 + ("" + Progress.saveMeCount).length() * 20, 570);
				imBackButton.draw(batch);
			} else {
				batch.draw(coins1000Region, 170, 410);
				batch.draw(youHaveZeroRegion, 70, 570);
				lesGoButton.draw(batch);
			}
			
		} else {

			batch.draw(gameOverBgRegion, 10, 112 + gameOverBgRegion.getRegionHeight());
			batch.drawFlipY(gameOverBgRegion, 10, 112);
			batch.drawFlipX(gameOverBgRegion, 10 + gameOverBgRegion.getRegionWidth(), 112 + gameOverBgRegion.getRegionHeight());
		    batch.drawFlipXY(gameOverBgRegion, 10 + gameOverBgRegion.getRegionWidth(), 112);
			
		   
			// roleRegions has four entries, so GameConfig.selectedBike must be between 0 and 3.
			batch.draw(roleRegions[GameConfig.selectedBike], 150, 240);
			
			
			
			batch.draw(gameOverWord1Region, 82, 580);
			batch.draw(gameOverWord2Region, 88, 519);
			batch.draw(gameOverWord3Region, 88, 461);
			batch.draw(gameOverWord4Region, 88, 403);
	
			
			
			// Count the collected coins over into the saved ones, one per tick
			if(player.coins != 0) {
				drawDigitsRightAligned(420, 660, "" + player.coins, 25, 30);
				coinEffect.draw(batch, delta);
				tickTimer -= delta;
				
				// At most one coin moves per frame; at 60 frames per second delta exceeds 0.015,
				// so 30 coins take 30 frames.
				if (tickTimer < 0) {
					tickTimer = 0.015f;
					player.coins--;	
					Progress.coins++;
					
					if (player.coins == 0 ) {
						Progress.addCoins(0);
					}
				}
			}
			
			
			batch.draw(Assets.lowerStripe, 0, 95);
			batch.draw(Assets.upperStripe, 0, 205);
			
			Assets.drawStat(batch, 529, "" + (int)score);
			
			Assets.drawStat(batch, 471, "" + Progress.highScores[0][0]);
			Assets.drawStat(batch, 413, "" + (int)distance);
	
		    Assets.drawGameOverBanner(batch, gameOverRegions);
			buttonMenuButton.draw(batch);
			buttonRestartButton.draw(batch);
			saveMeButton.draw(batch);
			shopButton.draw(batch);
			
		}
		
		// Achievement checks run every results frame, including during the fade and the rate and
		// offer pages.
		Achievements.checkRunEnd();
		Achievements.checkBestScore();
		Achievements.checkGamesPlayed();
		Achievements.checkSavedCoins();
		Achievements.checkRider();
		
		Achievements.draw(batch, delta);
		
		batch.end();
	}
	
	private int computeCoins(){
		// Sums four achievement checks: coins including bonusCoins, score, this run's distance and
		// the saved total plus this run.
		return Achievements.checkCoins(player.coins + bonusCoins) + Achievements.checkScore(score) + Achievements.checkDistance(distance) + Achievements.checkTotalDistance(Progress.totalDistance + distance);
	}
	
	private TextureRegion coinsRegion;
	private TextureRegion scoresRegion;
	private TextureRegion clockRegion, clockLightRegion, clockRedRegion;
	private TextureRegion speedingUpRegion;
	SpeedUpBanner speedingUpEffect;
	private Button resumeButton;
	private Button pausedButton;
	private Button menuButton;
	private Button restartButton;
	private Button buttonMenuButton;
	private Button buttonRestartButton;
	private Button saveMeButton;
	private Button shopButton;
	
	private Button rateButton;
	private Button laterButton;
	
	private Button noThanksButton;
	private Button imBackButton;
	private Button lesGoButton;
	
	private TextureRegion gameOverBgRegion;
	private TextureRegion gangRegion;
	private TextureRegion youHaveZeroRegion;
	private TextureRegion youHaveRegion;
	private TextureRegion leftRegion;
	private TextureRegion helmetRegion;
	private TextureRegion thisItemRegion;
	private TextureRegion coins1000Region;
	
	private TextureRegion gameOverWord1Region;
	private TextureRegion gameOverWord2Region;
	private TextureRegion gameOverWord3Region;
	private TextureRegion gameOverWord4Region;
	
	private TextureRegion rateAndRegion;
	private TextureRegion rateGoogleRegion;
	private TextureRegion rateStarRegion;
	private TextureRegion rate5StarRegion;
	private TextureRegion rateThanksRegion;
	private TextureRegion rateWouldRegion;
	
	private TextureRegion plus25Region;
	
	private void drawHud (){
		batch.draw(coinsRegion, 0, 700);
		batch.draw(scoresRegion, 290, 650);
		
		
		batch.draw(clockRegion, hudOrigin.x, hudOrigin.y);
		// Below 10, every spot under gauge is lit, light up to index 5 and red above, and the spot
		// at (int)gauge is drawn red again with alpha equal to the fraction. E.g. gauge 7.4 lights
		// 0 to 5, reds 6 and 7, then redraws 7 at alpha 0.4.
		visibleSpeedStep = (int)player.gauge;
		if(visibleSpeedStep < 10){
			float l = player.gauge - visibleSpeedStep;
			
			if(visibleSpeedStep <= 5) {				
				for (int i = 0; i < player.gauge; i++) {
					batch.draw(clockLightRegion, meterPositions[i].x, meterPositions[i].y);
				}
			} else {
				int i = 0;
				for (; i < 6; i++) {
					batch.draw(clockLightRegion, meterPositions[i].x, meterPositions[i].y);
				}
				
				for (; i < player.gauge; i++) {
					batch.draw(clockRedRegion, meterPositions[i].x, meterPositions[i].y);
				}	
			}	
			batch.setColor(1,1,1,l);
			batch.draw(clockRedRegion, meterPositions[visibleSpeedStep].x, meterPositions[visibleSpeedStep].y);
			batch.setColor(1,1,1,1);
		} else {
			int i = 0;
			for (; i < 6; i++) {
				batch.draw(clockLightRegion, meterPositions[i].x, meterPositions[i].y);
			}
			
			for (; i < 10; i++) {
				batch.draw(clockRedRegion, meterPositions[i].x, meterPositions[i].y);
			}
		}
		
		pausedButton.draw(batch);	
			
		drawDigitsRightAligned(440, 765, "" + (int)score, 20, 25);
		
		drawDigits(30, 720, "" + (player.coins + bonusCoins), 15, 20);
		
		
		// At multiplier 5 the pulse grows to 0.2 over time. Below that the fractional part f gives
		// the pulse: f up to 0.2 is used as is, 0.2 to 0.4 gives 0.4 - f, and 0.4 or more gives 0.
		// E.g. 2.3 uses badge 1 with pulse 0.1.
		meterIndex = (int)player.multiplier - 1;
		if(meterIndex == 4 ){
			if (meterPulsing) {
				if (meterPulse < 0.2f) {
					meterPulse += 0.5f * smoothDelta;
				}
			} else {
				meterPulse = 0;
				meterPulsing = true;
			}
		} else {
			meterPulse = player.multiplier - meterIndex - 1;
			meterPulsing = false;
			if(meterPulse > 0.2f){
				if(meterPulse < 0.4f){
					meterPulse = 0.4f - meterPulse;
				} else {					
					meterPulse = 0;
				}
			}
		}
		
		// The badge is scaled by 1 + 2 * pulse around the point 438, 620, e.g. pulse 0.1 draws it
		// 1.2 times its size.
		batch.draw(multiplierRegions[meterIndex], 438 - multiplierRegions[meterIndex].getRegionWidth() * (1 + meterPulse*2)/2, 620 - multiplierRegions[meterIndex].getRegionHeight()* (1 + meterPulse*2)/2, 
				multiplierRegions[meterIndex].getRegionWidth() * (1 + meterPulse*2), 
				multiplierRegions[meterIndex].getRegionHeight()* (1 + meterPulse*2));	
		
	}
	
	private void renderWorld(GL10 gl){
			float lift = FlyEffect.height;
			// The camera sits 8 units up (plus fly lift) and 3 behind trackPosition, looking 3.5
			// ahead.
			worldCamera.position.set(0, 8 + lift, 3 + trackPosition);
			worldCamera.lookAt(0.2f, lift * 0.5f, trackPosition - 3.5f);
			
			worldCamera.update();
			worldCamera.apply(gl);
		    
			gl.glEnable(GL10.GL_BLEND);
		    gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		    gl.glDisable(GL10.GL_DITHER);
		    gl.glEnable(GL10.GL_DEPTH_TEST);
		    gl.glEnable(GL10.GL_CULL_FACE);
		    gl.glEnable(GL10.GL_TEXTURE_2D);
		    
		    player.render(gl);
		    chaseCamera.render(gl);
		    Traffic.render(gl);
		    Track.render(gl);
		    spikeSpawner.render(gl);
		    barrelSpawner.render(gl);
		    pickupSpawner.render(gl);
		    beatSequencer.render(gl, beatIndex);
		    // Opaque pass first with depth writes, then transparent parts with depth writes off,
		    // so they test against the opaque depth without hiding each other.
		    gl.glDepthMask(false);
		    
		    
		    player.renderAlpha(gl);	
		    spikeSpawner.renderAlpha(gl);
		    barrelSpawner.renderAlpha(gl);
		    pickupSpawner.renderAlpha(gl);
		    Traffic.renderAlpha(gl);
		    beatSequencer.renderAlpha(gl, beatIndex);
		    BeatEffects.render(gl);
		    gl.glDepthMask(true);
		    // The 3D states are turned off again so the SpriteBatch drawing after this is not
		    // depth tested or culled.
		    gl.glDisable(GL10.GL_CULL_FACE);
		    gl.glDisable(GL10.GL_DEPTH_TEST);
		    gl.glDisable(GL10.GL_TEXTURE_2D);
		    gl.glDisable(GL10.GL_BLEND);
	}
	
	
	private void drawDigits(float x, float y, String text, float width, float height){
		float offset = 0;
		for(int i = 0; i < text.length(); i++){
			int n = Integer.parseInt(text.substring(i, i + 1));
			batch.draw(digitRegions[n], x + offset, y, width, height);
			offset += width;
		}
	}
	
	private void drawDigitsRightAligned(float x, float y, String text, float width, float height){
		// Starts at x minus the full text width, so the last digit ends at x, e.g. "123" at width
		// 20 and x 440 draws at 380, 400 and 420.
		float offset = -text.length() * width;
		for(int i = 0; i < text.length(); i++){
			int n = Integer.parseInt(text.substring(i, i + 1));
			batch.draw(digitRegions[n], x + offset, y, width, height);
			offset += width;
		}
	}
	
	private void drawScore(SpriteBatch batch, float x, float y, String text){
		float width =  spriteSize * 0.9f;
		// Centres the text on x, e.g. "85" has step 18 and offset 36, so its digits start at x -
		// 18 and x.
		float offset = width * text.length();
		for(int i = 0; i < text.length(); i++){
			int n = Integer.parseInt(text.substring(i, i + 1));
			batch.draw(scoreDigitRegions[n], x - offset/2 + i * width, y, spriteSize, spriteSize);
		}
		
		
	}
	
	@Override
	public final void enter() {
		// While loading (state 5) there is nothing to reset yet; loading goes on.
		if (raceState == 5) return;

		// Resets counters and components, then prepares each part; this.state is the Screen field,
		// and raceState is not changed here.
		resetRace();
		
		RacingMotoActivity.showAds();
		
		
		player.prepare();
		chaseCamera.prepare();
		BeatEffects.prepare();
		ScorePopups.prepare();
		barrelSpawner.prepare();
		pickupSpawner.prepare();
		spikeSpawner.prepare();
		
		Assets.enterScreen("play");
		transitionTimer = 0;
		pausing = true;
		this.state = 0;
		
		Achievements.tracker.reset();
		
	}
	
    
    /**
     * Coins awarded by achievement checks during the current run; zeroed on loading and refunded
     * at the end of a crash.
     */
    public static int coinsCollected = 0;
    
    
    @Override
	public final void exit() {	
		
    	// Leaving during states 0, 1 or 6 parks the screen in pause state 2, and state 6 returns
    	// as 1. Leaving results banks the rider's coins, and every state stops all audio.
    	switch(raceState){
    	
    	case 0:
    		nextState = 0;
			RacingMotoActivity.showAds();
			raceState = 2;
			break;
    	
    	case 1:
    		nextState = 1;
			RacingMotoActivity.showAds();
			raceState = 2;
			
			break;
    		
    	case 3://Game over
    		Progress.addCoins(player.coins);
			player.coins = 0;
			nextState =  3;
    		break;
    		
    	case 4:
    		nextState = 4;	
    		break;
    		
    	case 6:
    		nextState = 1;
			RacingMotoActivity.showAds();
			raceState = 2;

			break;
    	}
		
		AudioPlayer.stopAll();
		AudioPlayer.stop(AudioPlayer.crashSound);
		AudioPlayer.stop(AudioPlayer.gameOverSound);
		AudioPlayer.stop(AudioPlayer.raceMusic);

		
	}
    
	final void resetRace () {
		// Puts counters back to their starting values, with beatCount 1 as in the constructor;
		// crashCount, coinsCollected, introDone and raceState are left unchanged.
		trackPosition = 0;
		beatIndex = 0;
		distance = 0;
		beatCount = 1;
		score = 0;
		
		player.reset();
		chaseCamera.follow(player, 0);
		chaseCamera.reset();
		
		GameConfig.updatePosition(player.position.y);
		
		beatSequencer.reset();	
		Traffic.reset();

		Track.reset();
		

		barrelSpawner.spawned = false;
		pickupSpawner.spawned = false;

		spikeSpawner.spawned = false;
		
		BeatEffects.reset();
		ScorePopups.reset();
		speedingUpEffect.reset();
		newRecordEffect.reset();
		
		bonusCoins = 0;
		
	}
	
}
