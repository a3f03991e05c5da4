package GalroRen;

/** Stand-in for the Kappa 2.4 coefficient tables, whose numbers can't be had here: the
    Kappa 2.0 and Kappa 5.0 tables interpolated linearly in kappa (see K3p0). */
class K2p4 extends K3p0
{
    public K2p4()
    {
        super(2.4);
    }
}
