package com.elsarix.extension.gameservices;

import com.adobe.fre.FREFunction;
import com.elsarix.core.ControllerContext;
import com.elsarix.extension.gameservices.controller.GameServicesController;
import com.elsarix.extension.gameservices.functions.ImplementationFunction;
import com.elsarix.extension.gameservices.functions.VersionFunction;
import com.elsarix.extension.gameservices.functions.achievements.CanResetFunction;
import com.elsarix.extension.gameservices.functions.achievements.DisplayUIFunction;
import com.elsarix.extension.gameservices.functions.achievements.IncrementFunction;
import com.elsarix.extension.gameservices.functions.achievements.LoadFunction;
import com.elsarix.extension.gameservices.functions.achievements.ResetFunction;
import com.elsarix.extension.gameservices.functions.achievements.RevealFunction;
import com.elsarix.extension.gameservices.functions.achievements.SetStepsFunction;
import com.elsarix.extension.gameservices.functions.achievements.UnlockFunction;
import com.elsarix.extension.gameservices.functions.auth.ClearTokenFunction;
import com.elsarix.extension.gameservices.functions.auth.GetTokenFunction;

import java.util.HashMap;
import java.util.Map;

public class GameServicesContext
        extends ControllerContext<GameServicesController>
{
    public     static final String TAG             = "GameServicesContext";


    @Override
    public Map<String, FREFunction> getFunctions()
    {
        // The keys are the names the ActionScript side calls; renaming one breaks that call.
        Map<String, FREFunction> functions = new HashMap<String, FREFunction>();

        functions.put( "version", new VersionFunction() );
        functions.put( "implementation", new ImplementationFunction() );

        functions.put( "achievements_isSupported", new com.elsarix.extension.gameservices.functions.achievements.IsSupportedFunction() );
        functions.put( "achievements_reveal", new RevealFunction() );
        functions.put( "achievements_unlock", new UnlockFunction() );
        functions.put( "achievements_setSteps", new SetStepsFunction() );
        functions.put( "achievements_increment", new IncrementFunction() );
        functions.put( "achievements_load", new LoadFunction() );
        functions.put( "achievements_canReset", new CanResetFunction() );
        functions.put( "achievements_reset", new ResetFunction() );
        functions.put( "achievements_displayUI", new DisplayUIFunction() );

        functions.put( "auth_isSupported", new com.elsarix.extension.gameservices.functions.auth.IsSupportedFunction() );
        functions.put( "auth_getToken", new GetTokenFunction() );
        functions.put( "auth_clearToken", new ClearTokenFunction() );

        // Turn-based matches are not supported by the service, so only the check is offered.
        functions.put( "turnBasedMultiplayer_isSupported", new com.elsarix.extension.gameservices.functions.turnbasedmultiplayer.IsSupportedFunction() );

        return functions;
    }


    @Override
    protected GameServicesController createController()
    {
        return new GameServicesController( this );
    }

}
