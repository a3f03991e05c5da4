package General;

/** Description of a parameter set. */
public class ParamDesc {
}
