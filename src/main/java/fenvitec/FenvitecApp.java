package fenvitec;

import java.awt.Window;

import org.jdesktop.application.Application;
import org.jdesktop.application.SingleFrameApplication;

/**
 * The main class of the application.
 */
public class FenvitecApp extends SingleFrameApplication {

    /**
     * At startup create and show the main frame of the application.
     */
    @Override protected void startup() {
        // The main view receives this application and is shown as its single frame.
        show(new FenvitecView(this));
    }

    /**
     * This method is to initialize the specified window by injecting resources.
     * Here it intentionally does nothing.
     */
    @Override protected void configureWindow(Window root) {
    }

    /**
     * A convenient static getter for the application instance.
     * @return the instance of FenvitecApp
     */
    public static FenvitecApp getApplication() {
        // Returns the instance that launch created, not a new one.
        return Application.getInstance(FenvitecApp.class);
    }

    /**
     * Main method launching the application.
     */
    public static void main(String[] args) {
        // launch creates the FenvitecApp instance and then calls startup, which builds the window.
        launch(FenvitecApp.class, args);
    }
}
