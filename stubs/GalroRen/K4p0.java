package GalroRen;

/** Stand-in for the Kappa 4.0 coefficient tables, whose numbers can't be had here: the
    Kappa 2.0 and Kappa 5.0 tables interpolated linearly in kappa. */
class K4p0 extends QnCoefficients
{
    static final double W = (4.0 - 2.0) / 3.0;

    public K4p0()
    {
        super(K3p0.mix(K2p0.coefficientTable2, K5p0.q2, W),
                K3p0.mix(K2p0.coefficientTable3, K5p0.q3, W),
                K3p0.mix(K2p0.coefficientTable4, K5p0.q4, W),
                K3p0.mix(K2p0.coefficientTable5, K5p0.q5, W),
                K3p0.mix(K2p0.coefficientTable6, K5p0.q6, W),
                K3p0.mix(K2p0.coefficientTable7, K5p0.q7, W),
                K3p0.mix(K2p0.coefficientTable8, K5p0.q8, W),
                K3p0.mix(K2p0.coefficientTable9, K5p0.q9, W));
        setName("Kappa 4.0");
    }
}
