/*
 * Shows a four-bike carousel where the player browses, unlocks or starts a race with the selected
 * bike. The screen moves through three phases held in state: 0 waits for the asset manager and
 * then builds the buttons and every region table, 1 plays an entry animation while the role
 * picture slides into place, and 2 takes input and animates the carousel. BackButtonAction,
 * PlayButtonAction and UnlockButtonAction each hold this screen and reach its game, prices and
 * insufficientFunds. selectBike keeps GameConfig.selectedBike and the three bikeIndices drawn by
 * drawBikes in step, while slideState and slideX move the selected bike's role picture out to the
 * right and back.
 */
package com.solnerix.gaphpd.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.solnerix.gaphpd.Button;
import com.solnerix.gaphpd.KeyState;
import com.solnerix.gaphpd.data.Assets;
import com.solnerix.gaphpd.data.GameConfig;
import com.solnerix.gaphpd.data.Progress;
import com.solnerix.gaphpd.game.Game;

public final class BikeSelectScreen extends Screen {

    private BikeSlider slider;
    private Button backButton, playButton, unlockButton;
    /**
     * Region tables are allocated in the constructor and indexed by bike number 0 to 3, except
     * priceRegions, which has two slots; they are filled only when loading finishes in update, so
     * nothing may draw them while state is 0.
     */
    private TextureRegion[] skillRegions, motoRegions, roleRegions, nameRegions, wordRegions, priceRegions;
    private TextureRegion lockRegion, lockIcon, skillRegion;
    TextureAtlas atlas;
    /**
     * Bike numbers drawn left to right: the previous bike, the selected bike and the next bike,
     * wrapping modulo 4.
     */
    private int[] bikeIndices;
    private Rectangle bounds;
    private boolean showRole;
    /**
     * The values 0, 1 and 2 given here match the literal cases of updateSlide: parked, sliding out
     * and sliding back.
     */
    private final int slideIdle, slideOpening, slideClosing;
    private int slideState;
    /**
     * Fixed at 250, the same x at which updateSlide parks slideX.
     */
    private final float slideTop;
    /**
     * slideX is the role picture's x (250 when parked, past 480 when hidden); pulseScale swings
     * between 0.8 and 1.1 for the lock icon; enterProgress runs from 0 to 1 during the entry
     * animation.
     */
    private float slideX, slideBase, pulseScale, slideSpeed, enterProgress, enterSpeed, timer;
    /**
     * Package-private so other classes in the package can drive them; UnlockButtonAction sets
     * insufficientFunds to open the popup.
     */
    boolean slideRequested, insufficientFunds;
    /**
     * loadPending and assetsLoaded throttle the background polling of the asset manager in state
     * 2.
     */
    private boolean loadPending, assetsLoaded, pulseGrowing;
    /**
     * Per-bike tables indexed by bike number: unlock price, and the x offset and y addition for
     * the role picture.
     */
    int[] prices, roleOffsets, roleHeights;
    TextureAtlas atlas1;



    @Override
    public final void enter() {
        // Progress is loaded before any drawing, because render and drawBikes read
        // Progress.unlocked.
        Progress.load();
        Assets.loadAtlas("s1");
        Assets.loadAtlas("s2");

        // Going back to state 0 makes update wait on the asset manager again before any regions
        // are used.
        state = 0;
    }


    @Override
    public final void exit() {
    }


    @Override
    public final void render(float deltaTime) {
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
        batch.begin();
        batch.draw(Assets.background, 0.0F, 0.0F);

        switch(state) {
            case 0:
                // While loading, only the background and the loading animation are drawn, since
                // the buttons and regions do not exist yet.
                Assets.loadingAnimation.draw(batch, deltaTime);
                break;
            case 1:
                // Bikes fade in from half opacity: enterProgress 0 gives 0.5 and 0.6 gives 0.8;
                // the clamp matters because enterProgress can pass 1 for one frame before update
                // clamps it.
                float alpha = 0.5F + enterProgress / 2.0F;

                if(alpha > 1.0F) {
                    alpha = 1.0F;
                }

                batch.setColor(1.0F, 1.0F, 1.0F, alpha);
                drawBikes();
                batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
                drawSelector();
                // The bottom bar grows and slides in from the right: at enterProgress 0.5 it
                // starts at half its width and is drawn at half size, and at 1 it sits at x 0 at
                // full size.
                batch.draw(Assets.bottomBar, Assets.bottomBar.getRegionWidth() * (1.0F - enterProgress), 80.0F, Assets.bottomBar.getRegionWidth() * enterProgress, Assets.bottomBar.getRegionHeight() * enterProgress);
                batch.draw(Assets.headerBar, 0.0F, 185.0F, Assets.headerBar.getRegionWidth() * enterProgress, Assets.headerBar.getRegionHeight() * enterProgress);
                break;
            case 2:
                // While the popup is open it replaces all normal drawing.
                if(insufficientFunds) {
                    PopupDialog.draw();
                } else {
                    drawBikes();
                    drawSelector();
                    batch.draw(Assets.bottomBar, 0.0F, 80.0F);
                    batch.draw(Assets.headerBar, 0.0F, 185.0F);
                    Assets.drawHud(batch);
                    Assets.drawMoney(batch, priceRegions);
                    backButton.draw(batch);

                    // Only one of play and unlock is shown, and update polls only the same one, so
                    // a locked bike cannot be started.
                    if(Progress.unlocked[GameConfig.selectedBike]) {
                        playButton.draw(batch);
                    } else {
                        unlockButton.draw(batch);
                    }

                    Achievements.draw(batch, deltaTime);
                }
        }

        batch.end();
    }


    @Override
    public final void update(float deltaTime) {
        switch(state) {
            case 0:
                // Loading time uses the real frame time rather than the deltaTime argument.
                timer += Gdx.graphics.getDeltaTime();

                // manager.update returns true once every queued asset is loaded, and the setup
                // below then runs once, because state moves to 1.
                if(Assets.manager.update()) {
                    Assets.setupCommon();
                    Assets.setupSelect();
                    atlas1 = Assets.getAtlas("s1");
                    atlas = Assets.getAtlas("s2");
                    backButton = new Button(165.0F, 130.0F, atlas, "UI_SELECT_BUTTON_BACK");
                    unlockButton = new Button(260.0F, 210.0F, atlas, "UI_SELECT_BUTTON_UNLOCK");
                    playButton = new Button(285.0F, 210.0F, atlas, "UI_SELECT_BUTTON_PLAY");
                    // Each action holds this screen so it can reach game, prices and
                    // insufficientFunds.
                    backButton.action = new BackButtonAction(this);
                    unlockButton.action = new UnlockButtonAction(this);
                    playButton.action = new PlayButtonAction(this);
                    lockRegion = Assets.findRegion(atlas, "lock");
                    lockIcon = Assets.findRegion(atlas1, "UI_SELECT_LOCK");
                    skillRegion = Assets.findRegion(atlas, "SKILL");
                    // Regions come from both atlases: most from s2, the fourth bike's moto, role
                    // and lock art from s1.
                    priceRegions[0] = Assets.findRegion(atlas, "UI_SELECT_Money3");
                    priceRegions[1] = Assets.findRegion(atlas, "BANG_RED");
                    skillRegions[0] = Assets.findRegion(atlas, "ACCELERATE");
                    skillRegions[1] = Assets.findRegion(atlas, "ACCELERATE");
                    skillRegions[2] = Assets.findRegion(atlas, "BRAKES");
                    skillRegions[3] = Assets.findRegion(atlas, "WHEELIE");
                    motoRegions[0] = Assets.findRegion(atlas, "UI_SELECT_MOTO1");
                    motoRegions[1] = Assets.findRegion(atlas, "UI_SELECT_MOTO2");
                    motoRegions[2] = Assets.findRegion(atlas, "UI_SELECT_MOTO3");
                    motoRegions[3] = Assets.findRegion(atlas1, "UI_SELECT_MOTO4");
                    roleRegions[0] = Assets.findRegion(atlas, "UI_SELECT_ROLE1");
                    roleRegions[1] = Assets.findRegion(atlas, "UI_SELECT_ROLE2");
                    roleRegions[2] = Assets.findRegion(atlas, "UI_SELECT_ROLE3");
                    roleRegions[3] = Assets.findRegion(atlas1, "UI_SELECT_ROLE4");
                    nameRegions[0] = Assets.findRegion(atlas, "Gad");
                    nameRegions[1] = Assets.findRegion(atlas, "Moggie");
                    nameRegions[2] = Assets.findRegion(atlas, "Fatmir");
                    nameRegions[3] = Assets.findRegion(atlas, "Olzthe");
                    wordRegions[0] = Assets.findRegion(atlas, "ROLE1_Words");
                    wordRegions[1] = Assets.findRegion(atlas, "ROLE2_Words");
                    wordRegions[2] = Assets.findRegion(atlas, "ROLE3_Words");
                    wordRegions[3] = Assets.findRegion(atlas, "ROLE4_Words");
                    // State 1 is entered only after every region is assigned, because render state
                    // 1 draws them.
                    state = 1;
                }

                break;
            case 1:
                // The slide runs during entry too, so the role picture that the constructor parks
                // at x 500 in slideState 2 moves in to 250.
                updateSlide(deltaTime);

                if(enterProgress < 1.0F) {
                    // The speed grows by a factor of 1 + 5 * deltaTime per frame; at 60 frames per
                    // second it starts near 0.0108, and enterProgress reaches 1 in about 28
                    // frames.
                    enterSpeed += 5.0F * enterSpeed * deltaTime;
                    enterProgress += enterSpeed;
                } else {
                    enterProgress = 1.0F;
                }

                // Input starts only once the role picture is parked and the bars are fully grown;
                // clearing timer gives the polling counter below a fresh start.
                if(slideState == 0 && enterProgress == 1.0F) {
                    state = 2;
                    insufficientFunds = false;
                    timer = 0.0F;
                }
                break;
            case 2:
                // keep polling the asset manager every 75 frames until loading finishes
                if(!assetsLoaded) {
                    if(loadPending) {
                        assetsLoaded = Assets.manager.update();
                        loadPending = false;
                        timer = 0.0F;
                    } else {
                        ++timer;

                        // timer was reset to 0 on entering state 2 and grows by whole steps, so
                        // the exact comparison does reach 75.
                        if(timer == 75.0F) {
                            loadPending = true;
                        }
                    }
                }

                if(insufficientFunds) {
                    PopupDialog.update();

                    // The back key closes the popup and turns input back on, after
                    // UnlockButtonAction turned it off.
                    if(KeyState.backPressed) {
                        insufficientFunds = false;
                        active = true;
                    }
                } else {
                    // The back key leaves straight to the menu, and the buttons are not polled on
                    // that frame.
                    if(KeyState.backPressed) {
                        game.setScreen(new MenuScreen(game));
                    } else {
                        backButton.update();

                        if(Progress.unlocked[GameConfig.selectedBike]) {
                            playButton.update();
                        } else {
                            unlockButton.update();
                        }
                    }

                    // The slide, the pulse and the slider only advance while the popup is closed.
                    updateSlide(deltaTime);

                    // The scale swings between 0.8 and 1.1 at 0.2 per second, about 1.5 seconds in
                    // each direction.
                    if(pulseGrowing) {
                        if(pulseScale < 1.1F) {
                            pulseScale += deltaTime * 0.2F;
                        } else {
                            pulseScale = 1.1F;
                            pulseGrowing = false;
                        }
                    } else if(pulseScale > 0.8F) {
                        pulseScale -= deltaTime * 0.2F;
                    } else {
                        pulseScale = 0.8F;
                        pulseGrowing = true;
                    }

                    slider.update(deltaTime);
                    break;
                }
        }
    }


    public BikeSelectScreen(Game game) {
        super(game);
        skillRegions = new TextureRegion[4];
        motoRegions = new TextureRegion[4];
        roleRegions = new TextureRegion[4];
        nameRegions = new TextureRegion[4];
        wordRegions = new TextureRegion[4];
        priceRegions = new TextureRegion[2];
        bikeIndices = new int[3];
        // Area given to BikeSlider, whose offsets and scroll place the three cards.
        bounds = new Rectangle(0.0F, 280.0F, 480.0F, 460.0F);
        slider = new BikeSlider(this, bounds);
        showRole = true;
        slideIdle = 0;
        slideOpening = 1;
        slideClosing = 2;
        slideState = 0;
        slideTop = 250.0F;
        slideX = 250.0F;
        slideRequested = false;
        slideBase = 20.0F;
        slideSpeed = slideBase;
        pulseScale = 1.0F;
        enterProgress = 0.0F;
        enterSpeed = 0.01F;
        insufficientFunds = false;
        // Bike 0 is free, and UnlockButtonAction compares coins against these prices.
        prices = new int[]{0, 5000, 8000, 10000};
        roleOffsets = new int[]{0, -15, -30, -70};
        roleHeights = new int[]{40, 40, 40, 50};
        timer = 0.0F;
        loadPending = false;
        assetsLoaded = false;
        pulseGrowing = true;
        active = true;
        // Common and selection assets are queued here, while enter queues the two atlases, so
        // update's manager.update covers both.
        Assets.queueCommon();
        Assets.queueSelect();
        // With index 0, selectBike leaves selectedBike unchanged and only fills bikeIndices around
        // it.
        selectBike(0);
        showRole = true;
        // Starts the role picture off screen at x 500 in the sliding-back phase, so it slides in
        // during entry.
        slideState = 2;
        slideX = 500.0F;
        slideRequested = false;
        slideSpeed = slideBase;
        Achievements.tracker.reset();
    }


    private void drawSelector() {
        if(showRole) {
            // Example: bike 3 is drawn at slideX - 70 and y 250.
            batch.draw(roleRegions[GameConfig.selectedBike], slideX + roleOffsets[GameConfig.selectedBike], 200 + roleHeights[GameConfig.selectedBike]);
        }
    }


    /**
     * Moves the role picture with speeds added per frame, not scaled by time; the speed only grows
     * by 10 * deltaTime each frame, so from slideBase 20 the trip from 250 to past 480 takes about
     * 12 frames.
     */
    private void updateSlide(float deltaTime) {
        switch(slideState) {
            case 0:
                // While parked, a request starts the slide out at base speed.
                if(slideRequested) {
                    slideState = 1;
                    slideSpeed = slideBase;
                }
                break;
            case 1:
                // Past 480 the picture stays off screen and hidden until the request is dropped.
                if(slideX > 480.0F) {
                    showRole = false;
                    slideSpeed = slideBase;
                } else {
                    slideSpeed += deltaTime * 10.0F;
                    slideX += slideSpeed;
                }

                if(!slideRequested) {
                    showRole = true;
                    slideState = 2;
                }
                break;
            case 2:
                // A new request during the return reverses the slide at once; otherwise the
                // picture moves left and snaps to exactly 250 when it gets there.
                if(slideRequested) {
                    slideState = 1;
                    slideSpeed = slideBase;
                } else if(slideX < 250.0F) {
                    slideX = 250.0F;
                    slideState = 0;
                    slideSpeed = slideBase;
                } else {
                    slideSpeed += deltaTime * 10.0F;
                    slideX -= slideSpeed;
                }
        }
    }


    void selectBike(int index) {
        // Rotates the selection by -index, wrapping modulo 4: with selectedBike 1, index 1 gives 0
        // and index -1 gives 2; the + 4 keeps the operand from going negative while index is at
        // most selectedBike + 4.
        GameConfig.selectedBike = (GameConfig.selectedBike + 4 - index) % 4;
        bikeIndices[1] = GameConfig.selectedBike;
        // Neighbours wrap around: selectedBike 0 gives bikeIndices 3, 0, 1.
        bikeIndices[0] = (GameConfig.selectedBike + 4 - 1) % 4;
        bikeIndices[2] = (GameConfig.selectedBike + 1) % 4;
    }


    /**
     * Three passes keep every card frame under all bike art and draw the lock overlays on top;
     * each card is placed at its slider offset plus the shared scroll.
     */
    private void drawBikes() {
        int i;

        for(i = 0; i < bikeIndices.length; ++i) {
            batch.draw(Assets.cardFrame, 60.0F + slider.offsets[i] + slider.scroll, 243.0F, 360.0F, 490.0F);
        }

        for(i = 0; i < bikeIndices.length; ++i) {
            batch.draw(motoRegions[bikeIndices[i]], slider.offsets[i] + 90.0F + slider.scroll, 285.0F);
            batch.draw(wordRegions[bikeIndices[i]], slider.offsets[i] + 100.0F + slider.scroll, 315.0F);
            batch.draw(nameRegions[bikeIndices[i]], slider.offsets[i] + 170.0F + slider.scroll, 260.0F);
        }

        for(i = 0; i < bikeIndices.length; ++i) {
            if(!Progress.unlocked[bikeIndices[i]]) {
                batch.draw(lockIcon, slider.offsets[i] + 75.0F + slider.scroll, 265.0F, 330.0F, 460.0F);
                // The pulsing lock is centred across the 480-wide screen, and its y moves by half
                // the extra height, so it grows around its middle.
                batch.draw(lockRegion, slider.offsets[i] + (480.0F - lockRegion.getRegionWidth() * pulseScale) / 2.0F + slider.scroll, 447.0F - (pulseScale - 1.0F) * lockRegion.getRegionHeight() / 2.0F, lockRegion.getRegionWidth() * pulseScale, lockRegion.getRegionHeight() * pulseScale);
                batch.draw(Assets.icons[4], slider.offsets[i] + 90.0F + slider.scroll, 550.0F);
                // Price text for a locked bike, for example 5000 for bike 1.
                Assets.drawText(batch, slider.offsets[i] + 120.0F + slider.scroll, 550.0F, "" + prices[bikeIndices[i]]);
            }

            batch.draw(skillRegion, slider.offsets[i] + 90.0F + slider.scroll, 600.0F);
            batch.draw(skillRegions[bikeIndices[i]], slider.offsets[i] + 100.0F + slider.scroll, 580.0F);
        }

        if(Progress.unlocked[GameConfig.selectedBike]) {
            playButton.draw(batch);
        } else {
            unlockButton.draw(batch);
        }

    }
}
