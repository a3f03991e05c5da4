/*
 * Runs a configurable chain of recognition steps over a plasmagram, feeding each step's output
 * content in as the next step's input. The chain is a list of step class names with one property
 * string per step; both are read from stored properties at construction, and the step objects are
 * created on first use in nextStep and cached by position. startOver must come before nextStep: it
 * wraps the current LXX in a PlasmagramContent and makes that the first input. When the chain ends
 * with a Traces result, those traces replace the ones in LXX.si, and plasmagramImage is repainted
 * after each step when drawing is enabled.
 */
package LORDELIA;

import General.ParamDesc;

import Recognizer.Content;
import Recognizer.Dot;
import Recognizer.Dots;
import Recognizer.Drawing;
import Recognizer.RecognitionStep;
import Recognizer.Traces;

import GalroRen.RpiLXX;

import java.awt.Frame;

public class PlasmaRecConveyor extends RecognitionStep implements RPIRecognizer{
    private final static String NAME = "PlasmaRecConveyor";
    private final static String version = "1.0";
    private final static String defaultRecognizerName = "ConveyorTraceRecognizer";

    Drawing plasmagramImage;

    //list of all possible RS
    public String[] allRS = new String[] {"ResonanceDetector.RS_RD_SignatureMatching",
                "LORDELIA.RS_Plasmagram2Image",
                "Recognizer.RS_MedianFilter",
                "Recognizer.RS_AverageFilter",
                "Recognizer.RS_AvTrendFilter",
                "Recognizer.RS_CfarDetector",
                "Recognizer.RS_RollingBarDetector",
                "Recognizer.RS_SobelDetector",
                "Recognizer.RS_RHSEG_Detector",
                "Recognizer.RS_BkgRemover_ColumnarPercentile",
                "Recognizer.RS_BkgRemover_MorphFilter",
                "Recognizer.RS_BkgRemover_ColumnarMorphFilter",
                "Recognizer.RS_FeaturePreservingFilter",
                "Recognizer.RS_LEGION",
                "Recognizer.RS_FirstEdge",
                "Recognizer.RS_MaxEdge",
                "Recognizer.RS_OnlyOneMaxEdge",
                "Recognizer.RS_KeepAllEdge",
                "Recognizer.RS_EdgeDetector_Valley",
                "Recognizer.RS_EdgeDetector_A45",
                "Recognizer.RS_Histogram",
                "Recognizer.RS_Chord",
                "Recognizer.RS_PresetRandom",
                "Recognizer.RS_PresetHorisontal",
                "Recognizer.RS_PresetVertical",
                "AnnaTraceRecognizer.RS_Anna",
                "Recognizer.RS_Clusterer",
                "Recognizer.RS_SegmentsBuilder_MultipleMembership",
                "Recognizer.RS_SegmentsBuilder_RemoveDuplicates",
                "Recognizer.RS_CombineSegments_StraightGap",
                "Recognizer.RS_CollectTraces"
        };

    //choosen RS
    public String[] selectedRsNames = new String[0];
    /**
     * Parallel to selectedRsNames by index; each entry is passed to setProrerties when that step
     * object is first created.
     */
    public String[] selectedRsProperties;
    /**
     * Cache of step objects, sized to selectedRsNames by initRSObjects; a null entry means the
     * step has not been created yet.
     */
    public RecognitionStep[] selectedRsObj;

    /**
     * One content object, reused as the chain's first input on every startOver.
     */
    PlasmagramContent plasmagramContent = new PlasmagramContent();

    public RpiLXX LXX;
    private boolean dataAreEditable = false;
    private RecognitionStep step;
    /**
     * True when nextStep must fetch and restart the step at stepNumber; false while step mode is
     * partway through a step.
     */
    private boolean newStep = true;

    private ParamDesc paramDesc = null;

    public PlasmaRecConveyor(){
        // An empty host name makes getFullName return "_PlasmaRecConveyor".
        this("");
    }

    public PlasmaRecConveyor(String hostName) {
        setHostName(hostName);
        loadParameters();
        // Must follow loadParameters, because the cache is sized from the loaded step names.
        initRSObjects();
    }

    public void setLXX(RpiLXX LXX) {
        this.LXX = LXX;
    }

    // step objects are created lazily in nextStep()
    public void initRSObjects() {
        // Drops any cached steps; call again after selectedRsNames changes, since nextStep indexes
        // this array up to selectedRsNames.length.
        selectedRsObj = new RecognitionStep[selectedRsNames.length];
    }

    public void setFixThresholder(boolean verOpt) {};
    public void setFixRecognizer(boolean verOpt) {};
    public String getStepFullName() { return defaultRecognizerName;}

    public String getInputContentClassName() { return "";}
    public String getOutputContentClassName() { return "";}

    /**
     *  assign the host frame
     *
     * @param hostFrame is the frame object which hosts the RR
     */
    public void setHostFrame(Frame hostFrame) { this.hostFrame = hostFrame;}


    /**
     * For example, host "Main" gives "Main_PlasmaRecConveyor", which each sub-step receives as its
     * host name.
     */
    private String getFullName() { return hostName + "_" + NAME;}

    /** The chain as the automatic session comment: each step with its properties. */
    public String getParamDesc() {
        String desc = "";
        // Expects selectedRsProperties to be at least as long as selectedRsNames; names {"A","B"}
        // with properties {"x",""} give "A(x) B()" after trim.
        for (int i = 0; i < selectedRsNames.length; i++)
            desc += selectedRsNames[i] + "(" + selectedRsProperties[i] + ") ";
        return desc.trim();
    }

    public void loadParameters() {
        properties.load();
        selectedRsNames = properties.get("selRS", selectedRsNames);
        // Empty-string defaults, one per step name, so every step has a property string when
        // "selRsProp" is absent.
        selectedRsProperties = new String[selectedRsNames.length];
        for (int i = 0; i < selectedRsNames.length; i++)
            selectedRsProperties[i] = "";
        selectedRsProperties = properties.get("selRsProp", selectedRsProperties);
    }

    public void saveParameters() {
        // Clearing first keeps keys from earlier saves out of the stored set.
        properties.clear();
        properties.put("selRS", selectedRsNames);
        properties.put("selRsProp", selectedRsProperties);
        properties.save();
    }

    /**
     * Runs on every nextStep call, so a change to the conveyor's mode flags reaches the current
     * sub-step midway through the chain.
     */
    private void propagateParametersToRecognitionStep(RecognitionStep step) {
    if ( step != null) {
        step.setHostName(getFullName());
        step.setHostFrame ( hostFrame );
        step.setBatchMode ( batchMode );
        step.setConsoleMode ( consoleMode );
        step.setStepMode ( stepMode );
        step.setVerboseOption ( verboseOption );
        }
    }

    public String getStepShortName() { return  getName(); }
    public String getName() { return NAME; }
    public Dots getDots() {return null;}
    public int getQtyOfDotsPattern() {return 0;}
    public Dot[] getDotsPattern(int n) { return null;}

    public void setPlasmagramImage(PlasmagramImageWithContent plasmagramImage) {
        this.plasmagramImage = plasmagramImage;
    }

    public boolean dataEditable() {
    return dataAreEditable;
    }

    public void startOver() {
        super.startOver();
        newStep = true;
        if (!consoleMode && verboseOption)
            plasmagramImage.setContent(plasmagramContent);
        plasmagramContent.setPlasmagram(LXX);
        // The first step in the chain reads the plasmagram itself.
        inputContent = plasmagramContent;
    }

    /**
     * With two steps in non-step mode, counting from stepNumber 0: call 1 runs step 0 to
     * completion (stepNumber 1, true); call 2 runs step 1 (2, true); call 3 takes the final branch
     * (3, false).
     */
    public boolean nextStep() {
        int totalSteps = selectedRsNames.length;
        if (stepNumber < totalSteps) {
            if (newStep) {
                // Cached even when createObject returns null, so an unknown class name stops the
                // chain at this position on every later call.
                if (selectedRsObj[stepNumber] == null) {
                    step = RecognitionStep.createObject(selectedRsNames[stepNumber]);
                    selectedRsObj[stepNumber] = step;
                    if (step != null)
                        step.setProrerties(selectedRsProperties[stepNumber]);
                }
                else
                    step = selectedRsObj[stepNumber];
                // stepNumber is not advanced here, so repeated calls keep returning false.
                if ( step == null) return false;
                // Cached steps get fresh input and a restart each time they begin, including after
                // a new startOver.
                step.setInputContent(inputContent);
                step.startOver();
                }
            propagateParametersToRecognitionStep(step);
            if (stepMode) {
                // Step mode makes one sub-step call per nextStep and stays on this step while it
                // reports more work.
                if (!step.nextStep()) {
                    stepNumber++;
                    newStep = true;
                }
                else
                    newStep = false;
            }
            else {
                while ( step.nextStep());
                stepNumber++;
                newStep = true;
                }
            // Taken after every call, so in step mode the next draw shows the intermediate result.
            inputContent = step.getOutputContent();
            draw(step.getStepFullName(), inputContent);
            // Editing is allowed only while the current content is still the plasmagram wrapper.
            dataAreEditable = inputContent instanceof PlasmagramContent;
            }
        else {
            String className = inputContent.getClass().getName();
            // The class name must match exactly, and only the first call past the last step
            // (stepNumber equal to the total) publishes traces.
            if (stepNumber == totalSteps && className.equals("Recognizer.Traces")){
                setTraces((Traces)inputContent);
                // Null content makes the image paint in data mode, showing the plasmagram with the
                // traces just copied in.
                draw("Plasmagram scaled", null);
                }
            else
                draw("Plasmagram processing completed", inputContent);
            stepNumber++;
            }
        // True while steps remain or the final publishing call is still pending.
        if (stepNumber <= totalSteps)
            return true;
        else
            return false;
    }


    /**
     * Replaces every trace in LXX.si with the recognized traces, keeping their order.
     */
    private void setTraces(Traces traces) {
        int qty = traces.getSize();
        LXX.si.removeAllTraces();
        for (int i = 0; i < qty; i++)
            LXX.si.addTrace(traces.getTrace(i));
    }

    public void selectAlgorithms() {}
    public void tuneParameters() {}

    public void draw(String title, Content inputContent) {
        if ( (stepMode || verboseOption) && !consoleMode)
            drawPlasmagram(title, inputContent);
        }

    public void drawPlasmagram(String title) { drawPlasmagram(title, null);}

    public void drawPlasmagram(String title, Content content) {
    if (!consoleMode) {
        plasmagramImage.setContent(content);
        plasmagramImage.setTitle(title);
        // Paints right away on the component's current Graphics instead of waiting for a repaint.
        plasmagramImage.paint(plasmagramImage.getGraphics());
		}
	}
}
