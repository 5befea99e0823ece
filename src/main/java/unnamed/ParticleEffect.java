/*
 * Screen-wide weather-style effect whose mode byte, fixed at construction, decides what it does.
 * Mode 0 fills a Vector with falling streaks, mode 2 with drifting sprites, and modes 1 and 3
 * create none. Positions are world pixels times 10. update moves the particles each frame and
 * paint draws them in camera-translated space with a parallax shift that depends on each
 * particle's layer. Particles that leave the view are respawned by recycle, or, once the inherited
 * stopping flag is set, removed, and the effect resets itself when the list empties.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameContext;

// particle-based effects with multiple presets

public final class ParticleEffect extends Effect {

    /**
     * Loaded on the first mode 2 construction and then shared by every instance.
     */
    private static Sprite sprite;
    private Vector particles; // particle list
    /**
     * Loops in paint and mode 0 update run up to count, so every removal sets it again from
     * particles.size().
     */
    private int count; // active particle count
    private byte mode = 0;
    private static Sprite currentSprite;

    public final void reset() {
        super.reset();
    }

    // create particle effect. mode: 0=streaks, 1 and 3=no particles, 2=drifting sprites
    public ParticleEffect(byte aMode) {
        particles = new Vector();
        count = 0;
        mode = aMode;
        switch (mode) {
            case 0: // streaks
                // For a 240x320 screen this gives 76800 / 1000 + 50 = 126 streaks.
                count = (GameContext.screenWidth * GameContext.screenHeight) / 1000 + 50;
                break;

            case 1:
                return;

            case 2: // drifting sprites
                // For a 240x320 screen this gives 38 sprites; the sprite loads behind a loading
                // screen only when the static cache is empty.
                count = (GameContext.screenWidth * GameContext.screenHeight) / 2000;
                if (sprite == null) {
                    LoadingScreen.show(Constants.loadingText);
                    sprite = Sprite.load("flD", 7 * Scaling.factor, 4 * Scaling.factor);
                    LoadingScreen.hide();
                }
                currentSprite = sprite;
                for (int i = 0; i < count; i++) {
                    // Spawns across twice the screen width from the camera minus offsetX, and from
                    // one screen height below the camera top to one above it, scaled by 10.
                    Particle particle = new Particle(
                        (Camera.getInstance().x
                            - GameContext.offsetX
                            + MathUtil.nextInt(GameContext.screenWidth << 1)) * 10,
                        (Camera.getInstance().y
                            + GameContext.screenHeight
                            - MathUtil.nextInt(GameContext.screenHeight << 1)) * 10
                    );
                    particle.state = 1;
                    particle.layer = 1 + MathUtil.random(3);
                    particle.velocityX = MathUtil.random(2);
                    // Only the sign of velocityX matters here: a zero becomes -1, so no sprite is
                    // left without horizontal motion.
                    if (particle.velocityX == 0) {
                        particle.velocityX = -1;
                    }
                    particles.addElement(particle);
                }
                return;

            case 3:
                return;
        }

        // mode 0 and any other mode: particles scattered across the screen
        for (int i = 0; i < count; i++) {
            Particle particle = new Particle(
                (Camera.getInstance().x
                    - 20
                    + MathUtil.random((GameContext.screenWidth + 40) / 5) * 5) * 10,
                (Camera.getInstance().y
                    - 20
                    + MathUtil.random(GameContext.screenHeight / 5) * 5) * 10
            );
            particle.layer = MathUtil.random(4);
            // velocityX is 16 plus a multiple of 4, and phase is drawn from below it.
            particle.velocityX = 16 + (MathUtil.random(3) << 2);
            particle.drift = MathUtil.randomBetween(-1, 1);
            particle.phase = MathUtil.random(particle.velocityX);
            particles.addElement(particle);
        }
    }

    // render particles according to mode
    public final void paint(Graphics gfx) {
        GameContext.prepareGraphics(gfx);
        gfx.translate(-Camera.getInstance().x, -Camera.getInstance().y);
        if (mode == 0) { // streaks
            gfx.setColor(0xDDDDDD);
            for (int i = 0; i < count; i++) {
                Particle particle = (Particle) particles.elementAt(i);
                // Parallax offset is camX * (2 - layer) * 20 / 120; at camX 120, layer 0 shifts 40
                // pixels and layer 2 none. Each streak is 1 pixel wide and layer + 1 tall.
                gfx.fillRect(
                    Camera.getInstance().x
                        * ((2 - particle.layer) * 20)
                        / 120
                        + particle.x / 10,
                    particle.y / 10,
                    1,
                    particle.layer + 1
                );
            }
        } else if (mode == 2) { // drifting sprites
            Particle particle;
            for (int i = 0; i < count; i++) {
                particle = (Particle) particles.elementAt(i);
                int screenX = Camera.getInstance().x
                    * ((2 - particle.layer) * 20)
                    / 120;
                // Frame 0 is drawn for sprites moving left (velocityX -1), frame 1 otherwise.
                currentSprite.draw(
                    particle.velocityX != -1 ? 1 : 0,
                    screenX + particle.x / 10,
                    particle.y / 10,
                    0,
                    gfx
                );
            }
        }
    }

    // update particle positions, recycle off-screen particles
    public final void update() {
        Particle particle;
        switch (mode) {
            case 0: // streaks
                for (int i = 0; i < count; i++) {
                    particle = (Particle) particles.elementAt(i);
                    // Nearer layers fall faster: layer 0 moves 24 down (2.4 px) and 4 across,
                    // layer 3 moves 60 down and 16 across.
                    particle.y += 15 * (particle.layer + 1) + 3 * (3 - particle.layer);
                    particle.age++;
                    particle.x += (particle.layer + 1) << 2;
                    // The cutoff sits 50 * (4 - layer) pixels above the view bottom, so layer 0
                    // resets 200 pixels up and layer 3 50 pixels up.
                    if (particle.y / 10 > Camera.getInstance().y + GameContext.screenHeight - 50 * (4 - particle.layer)) {
                        recycle(particle);
                    }
                    clampToScreen(particle);
                }
                break;

            case 2: // drifting sprites
                int i = 0;
                // size() is read again on each pass because particles can be removed inside the
                // loop.
                while (i < particles.size()) {
                    particle = (Particle) particles.elementAt(i);
                    particle.y += 20;
                    // Each frame a sprite falls 2 pixels and may flip direction when the random
                    // roll returns 2.
                    if (MathUtil.random(5) == 2) {
                        particle.velocityX = -particle.velocityX;
                    }
                    particle.x += particle.velocityX * 10;
                    if (particle.y / 10 > Camera.getInstance().y + GameContext.screenHeight - 40 * (3 - particle.layer)) {
                        // age counts passes below the cutoff; after more than 5, or once stopping
                        // is set, the sprite is removed instead of respawned.
                        particle.age++;
                        if (particle.age > 5 || stopping) {
                            particles.removeElement(particle);
                            count = particles.size();
                            if (particles.size() == 0) {
                                super.reset();
                            }
                        } else {
                            recycle(particle);
                        }
                    }
                    clampToScreen(particle);
                    i++;
                }
                break;
        }
    }

    /**
     * Wraps a particle horizontally by the screen width plus 20 when it drifts more than 10 pixels
     * beyond either view edge, using the same parallax offset paint applies.
     */
    private static void clampToScreen(Particle p) {
        int screenX = Camera.getInstance().x
            * ((2 - p.layer) * 20)
            / 120;
        if (p.x / 10 + screenX < Camera.getInstance().x - 10) {
            p.x += (GameContext.screenWidth + 20) * 10;
        }
        if (p.x / 10 + screenX > Camera.getInstance().x + GameContext.screenWidth + 10) {
            p.x -= (GameContext.screenWidth + 20) * 10;
        }
    }

    private void recycle(Particle p) {
        // While stopping, nothing respawns; the last removal resets the effect.
        if (stopping) {
            particles.removeElement(p);
            count = particles.size();
            if (particles.size() == 0) {
                super.reset();
                return;
            }
        } else {
            // Respawns on the same 5-pixel grid as mode 0, but vertically from camera y minus
            // offsetY; age is left as it was.
            p.x = (Camera.getInstance().x
                - 20
                + MathUtil.random((GameContext.screenWidth + 40) / 5) * 5) * 10;
            p.y = (Camera.getInstance().y
                - GameContext.offsetY
                + MathUtil.random(GameContext.screenHeight / 5) * 5) * 10;
            if (mode == 3) {
                p.layer = MathUtil.random(3);
            } else {
                p.layer = MathUtil.random(4);
            }
        }
    }
}
