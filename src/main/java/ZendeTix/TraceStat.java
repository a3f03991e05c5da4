/*
 * Computes detection statistics per time window for the expert named V1, measured against human
 * ratings of plasmagrams in the database reached through RPIConnect, and writes them as a text
 * table. The constructor connects, looks up the expert ident, then advances a start time month by
 * month. For each two-day window it sets the time range on one shared RPIQueryOptions, and four
 * count methods each retune that object and call calc, which runs the query built by the shared
 * QueryDialog and counts the rows. The four counts give a confusion matrix and six percentages per
 * row. main only constructs the object, and all the work and the exit happen in the constructor.
 */
package ZendeTix;

import Expert.ArrayOfExperts;
import Expert.Categories;
import Expert.Experts;

import General.C;
import General.FC;
import General.TimeScale;

import GalroRen.RPIConnect;
import GalroRen.RPIQueryOptions;
import GalroRen.RPI_ControlPar;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Calendar;

public class TraceStat
{
    private String databaseURL= System.getProperty("DatabaseURL", "jdbc:firebirdsql://203.0.113.81//ext/db/ib/rpi.gdb");

    private RPI_ControlPar cp = new RPI_ControlPar();
    private RPIConnect connect = cp.getConnect();
    /**
     * Bounds of the run. startTime is advanced in place by the loop because sTime refers to the
     * same object.
     */
    private TimeScale startTime = new TimeScale("2000.08.01");
    private TimeScale endTime = new TimeScale("2001.11.01");

    private RPIQueryOptions queryOptions;
    private QueryDialog qd;
    private Experts experts;
    /**
     * Ident of the expert named V1, used as the expert filter in both of its count queries.
     */
    private int lordeliaIdent;
    private int totalPlasmagrams; // ground truth = N
    private int humanRatedPlasmagrams; // ground truth = P
    private int lordeliaExclusiveRatedPlasmagrams; // FP
    private int lordeliaRatedPlasmagrams; // TP + FP
    private Statement statement;
    private ResultSet rs;

    /**
     * Writes one CSV-style row per monthly two-day window to LordeliaStat.txt and always ends the
     * JVM with exit code 0. SQL and IO errors are only printed.
     */
    public TraceStat()
    {

        String fileName = "LordeliaStat.txt";
        File lordeliaStat = new File(fileName);
        BufferedWriter bw = null;

        // The dialog turns queryOptions into SQL text. It is created before the connection and
        // reused for every count.
        qd = new QueryDialog(cp, null, "", true);
        queryOptions = new RPIQueryOptions();
        try
        {
            bw = new BufferedWriter(new FileWriter(lordeliaStat));
            // A failed connection throws an unchecked exception that neither catch clause handles.
            // The finally block still closes the writer, but the exit at the end is not reached.
            if (!connect.connectRPIExpert(databaseURL, System.getProperty("User", "DB_USER"), System.getProperty("Password", "DB_PASSWORD")))
                throw new RuntimeException("Can not connect to RPI database");
            experts = new Experts(cp, true);
            new Categories(cp, true);

            lordeliaIdent = experts.getIdent("V1");

            // This filter is set once and the tune methods leave it alone, so it applies to all
            // four counts in every window.
            queryOptions.setWhereClause("OpMode_ID = 3 AND Antenna_ID <> 1 AND Waveform_ID <> 2");
        
            // sTime is the same object as startTime, so each monthly add below moves both.
            TimeScale sTime = startTime;
            bw.write("Period covered:" + C.EOL);
            bw.write("    " + startTime +" - " + endTime  + C.EOL);
            bw.write("Columns:" + C.EOL);
            bw.write("    0. Time" + C.EOL +
                     "    1. TotalPlasmagrams" + C.EOL +
                     "    2. GroundTruthPositive" + C.EOL +
                     "    3. GroundTruthNegative = 1 - 2" + C.EOL + 
                     "    4. FP (LORDELIA Exclusive)" + C.EOL +
                     "    5. LordeliaPositiveTotal" + C.EOL +
                     "    6. TP = 5 - 4" + C.EOL +
                     "    7. FN = 2 - 6" + C.EOL +
                     "    8. TN = 1 - 5 - 7 in %" + C.EOL +
                     "    9. Accuracy = (6 + 8) / (6 + 8 + 7 + 4) in %" + C.EOL +
                     "    10.Sensitivity = 6 / (6 + 7 ) in %" + C.EOL +
                     "    11.Specificity = 8 / (4 + 8) in %" + C.EOL +
                     "    12.PPV = 6 / (6 + 4 ) in %" + C.EOL +
                     "    13.NPV = 8 / (7 + 8) in %" + C.EOL + 
                     "    14.Prevalence = 2 / 1 in %" + C.EOL);
            // Runs until sTime is after endTime as judged by TimeScale.before, writing one row per
            // monthly step.
            while (!endTime.before(sTime))
            {
                // Query window of two days
                TimeScale eTime = new TimeScale (startTime.getTimeInMinutes());
                // eTime is built from startTime's minutes, which equal sTime's because the two are
                // one object. The window is therefore sTime to sTime plus two days, and adding to
                // the new eTime leaves sTime unchanged.
                eTime.add(Calendar.DATE,2);

                queryOptions.setMinTime(sTime);
                queryOptions.setMaxTime(eTime);

                // Each count first resets the rated-search flag, the on-rated clause and the
                // manual-exclusion flag, so those settings do not leak from the previous count;
                // the time range and where clause are shared by all four.
                totalPlasmagrams = calcTotalPlasmagrams();
                humanRatedPlasmagrams = calcHumanRatedPlasmagrams();
                lordeliaExclusiveRatedPlasmagrams = calcLordeliaExclusiveRatedPlasmagrams();
                lordeliaRatedPlasmagrams = calcLordeliaRatedPlasmagrams();

                // Calc the rest
                int tp = lordeliaRatedPlasmagrams - lordeliaExclusiveRatedPlasmagrams; 
                // tp is V1 positives minus those that are only V1-rated, fn is human positives
                // minus tp, and tn is what remains of the total. Example: total 100, human 20,
                // exclusive 5 and V1 18 give tp 13, fn 7 and tn 75.
                int fn = humanRatedPlasmagrams - tp;
                int tn = totalPlasmagrams - lordeliaRatedPlasmagrams - fn; 

                // Counts are scaled by 100 before the double division, and a zero denominator
                // gives NaN or Infinity instead of an exception. With the example above: accuracy
                // 88.00, sensitivity 65.00, specificity 93.75, ppv 72.22, npv 91.46, prevalence
                // 20.00.
                double accuracy = ((double) (100*(tp + tn))) / ((double) (tp + tn + fn + lordeliaExclusiveRatedPlasmagrams)); 
                double sensitivity = ((double) (100*tp)) / ((double) (tp + fn)); 
                double specificity = ((double) (100*tn)) / ((double) (lordeliaExclusiveRatedPlasmagrams + tn));
                double ppv = ((double) (100*tp)) / ((double) (tp + lordeliaExclusiveRatedPlasmagrams));
                double npv = ((double) (100*tn)) / ((double) (fn + tn)); 
                double prevalence = ((double) (100*humanRatedPlasmagrams)) / ((double) (totalPlasmagrams)); 

                // The fields follow the column legend written above; column 3 is computed inline
                // as total minus human positives.
                bw.write(sTime.toShortDateUT()+ ", " +
                         FC.IntegerToString(totalPlasmagrams, 4)+ ", " +
                         FC.IntegerToString(humanRatedPlasmagrams, 4)+ ", " +
                         FC.IntegerToString(totalPlasmagrams - humanRatedPlasmagrams, 4)+ ", " +
                         FC.IntegerToString(lordeliaExclusiveRatedPlasmagrams, 4)+ ", " +
                         FC.IntegerToString(lordeliaRatedPlasmagrams, 4)+ ", " +
                         FC.IntegerToString(tp, 4)+ ", " +
                         FC.IntegerToString(fn, 4)+ ", " +
                         FC.IntegerToString(tn, 4)+ ", " +
                         FC.DoubleToString(accuracy, 6, 2)+ ", " +
                         FC.DoubleToString(sensitivity, 6, 2)+ ", " + 
                         FC.DoubleToString(specificity, 6, 2)+ ", " + 
                         FC.DoubleToString(ppv, 6, 2)+ ", " + 
                         FC.DoubleToString(npv, 6, 2)+ ", " + 
                         FC.DoubleToString(prevalence, 6, 2)+ C.EOL);

                sTime.add(Calendar.MONTH,1);
            }
            // Setting bw to null after a normal close keeps the finally block from closing it a
            // second time.
            bw.close();
            bw = null;
        } catch (SQLException e) {
            System.out.println(e.toString());
        } catch (IOException e) {
            System.out.println(e.toString());
        } finally {
            if (bw != null)
            {
                try {bw.close();}catch(IOException e) {System.out.println(e.toString());}
                bw = null;
            }
        }
        System.exit(0);
    } // TraceStat
    
    public static void main(String[] args) 
    {
        new TraceStat();
    } // main
    
    private int calcTotalPlasmagrams() throws SQLException 
    {
        tuneForTotalPlasmagrams();
        return (calc());
    } // calcTotalPlasmagrams()
    
    private int calcHumanRatedPlasmagrams() throws SQLException 
    {
        tuneForHumanRatedPlasmagrams();
        return (calc());
    } // calcHumanRatedPlasmagrams()
    
    private int calcLordeliaExclusiveRatedPlasmagrams() throws SQLException 
    {
        tuneForLordeliaExclusiveRatedPlasmagrams();
        return (calc());
    } // calcLordeliaExclusiveRatedPlasmagrams()
    
    private int calcLordeliaRatedPlasmagrams() throws SQLException 
    {
        tuneForLordeliaRatedPlasmagrams();
        return (calc());
    } // calcLordeliaRatedPlasmagrams()
    
    private void tuneForTotalPlasmagrams()
    {
        // Turns rated search and manual exclusion off and clears the on-rated clause, so only the
        // time range and where clause are set as filters here.
        queryOptions.setSearchOnRatedEnabled(false);
        queryOptions.setOnRatedWhereClause("");
        queryOptions.setExcludeRatedManuallyEnabled(false);
    } // tuneForTotalPlasmagrams()
    
    private void tuneForHumanRatedPlasmagrams()
    {
        queryOptions.setSearchOnRatedEnabled(true);
        queryOptions.setExpertIdent(ArrayOfExperts.ANY_HUMAN_EXPERT);
        // TRA > 0 is the positive-rating condition shared by the human count and both V1 counts.
        queryOptions.setOnRatedWhereClause("TRA > 0");
        queryOptions.setExcludeRatedManuallyEnabled(false);
    } // tuneForHumanRatedPlasmagrams()
    
    /**
     * Same as the LORDELIA-rated query except that manually rated plasmagrams are excluded. This
     * yields the FP count.
     */
    private void tuneForLordeliaExclusiveRatedPlasmagrams()
    {
        queryOptions.setSearchOnRatedEnabled(true);
        queryOptions.setExpertIdent(lordeliaIdent);
        queryOptions.setOnRatedWhereClause("TRA > 0");
        queryOptions.setExcludeRatedManuallyEnabled(true);
    } // tuneForLordeliaExclusiveRatedPlasmagrams()
    
    private void tuneForLordeliaRatedPlasmagrams()
    {
        queryOptions.setSearchOnRatedEnabled(true);
        queryOptions.setExpertIdent(lordeliaIdent);
        queryOptions.setOnRatedWhereClause("TRA > 0");
        queryOptions.setExcludeRatedManuallyEnabled(false);
    } // tuneForLordeliaRatedPlasmagrams()
    
    private int calc() throws SQLException 
    {   
        // Counts by stepping through every row of the result set, so the cost grows with the
        // number of matches.
        int count = 0;

        // setFields and run must come before getQuery so that the query reflects the options just
        // tuned.
        qd.setFields(queryOptions);
        qd.run();
        try 
        {
            // statement and rs are fields replaced on every call. The finally block closes the
            // statement and prints any close error rather than throwing it.
            statement = connect.createStatement();
            rs = statement.executeQuery(qd.getQuery());

            while (rs.next())
                count++; 
            
        } finally {
            try  
            {
                if (statement != null)
                    statement.close();
            } catch (SQLException e) {e.printStackTrace();}                        
        }
        // Each count is echoed to standard output as well as returned.
        System.out.println("" + count);
        return (count);
    } // calc()
} // TraceStat
