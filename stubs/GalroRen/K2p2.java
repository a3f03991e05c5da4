package GalroRen;

/** Stand-in for the Kappa 2.2 coefficient tables, whose numbers can't be had here: the
    Kappa 2.0 and Kappa 5.0 tables interpolated linearly in kappa (see K3p0). */
class K2p2 extends K3p0
{
    public K2p2()
    {
        super(2.2);
    }
}
