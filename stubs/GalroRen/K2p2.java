package GalroRen;

/** Stand-in for the Kappa 2.2 coefficient tables, whose numbers can't be had here: the
    Kappa 2.0 and Kappa 5.0 tables interpolated linearly in kappa. */
class K2p2 extends QnCoefficients
{
    static final double W = (2.2 - 2.0) / 3.0;

    public K2p2()
    {
        super(K3p0.mix(K2p0.coefficientTable2, K5p0.q2, W),
                K3p0.mix(K2p0.coefficientTable3, K5p0.q3, W),
                K3p0.mix(K2p0.coefficientTable4, K5p0.q4, W),
                K3p0.mix(K2p0.coefficientTable5, K5p0.q5, W),
                K3p0.mix(K2p0.coefficientTable6, K5p0.q6, W),
                K3p0.mix(K2p0.coefficientTable7, K5p0.q7, W),
                K3p0.mix(K2p0.coefficientTable8, K5p0.q8, W),
                K3p0.mix(K2p0.coefficientTable9, K5p0.q9, W));
        setName("Kappa 2.2");
    }
}
