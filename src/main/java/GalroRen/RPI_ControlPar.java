/*
 * Application control parameters bound to an RPIConnect, adding a PredictedOrbit and a MET and
 * filling the application identity fields from CommonConst.
 */
package GalroRen;

import General.CommonConst;
import General.ControlPar;

public class RPI_ControlPar extends ControlPar {
    /**
     * Pairs an integer code with a string key.
     */
    public static class MK {
        public int code;
        public String key;
        
        public MK(int c, String k) {
            code = c;
            key = k;
        }
    }
    
    protected RPIConnect connect;
    protected PredictedOrbit po;
    protected MET met;
    
    
    public RPI_ControlPar() {
        this(null);
    }


    /**
     * A null connection is replaced by a new RPIConnect, so getConnect and isConnected never see
     * null. The connection is set before PredictedOrbit receives this.
     */
    public RPI_ControlPar(RPIConnect connect) {
        if (connect == null)
            this.connect = new RPIConnect();
        else
            this.connect = connect;
        po = new PredictedOrbit(this);
        met = new MET();
        appName = CommonConst.getApplicationName();
        appShortName = CommonConst.getApplicationShortName();
        appVersion = CommonConst.getApplicationVersion();
        copyright = CommonConst.getApplicationCopyright();
        fullName = CommonConst.getApplicationFullName();
        dataInputPath = "";
    }
        
        
    @Override
    public RPIConnect getConnect() {
        return connect;
    }
    
    
    public PredictedOrbit getPredictedOrbit() {
        return po;
    }
    

    public MET getMet() {
        return met;
    }

    
    public boolean isConnected() {
        return connect.isConnected();
    }
}
