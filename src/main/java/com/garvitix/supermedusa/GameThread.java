/*
 * Loads the game's level if it has no player yet, rethrowing IO failures as an Error, then runs
 * the level loop on the view's surface without a tilt sensor.
 */
package com.garvitix.supermedusa;

import java.io.IOException;

final class GameThread extends Thread {
    
    private SuperMedusa game;
    
    GameThread(SuperMedusa game) {
        this.game = game;
    }
    
    @Override
    public final void run() {
        
        try {
            if (!game.level.hasPlayer())
                game.level.load(game);
        }
        catch (IOException exception) {
            throw new Error(exception);
        }
        
        game.level.run(game, game.view.getHolder(), null);
    }
}
