package GalroRen;

/** Stand-in for the Kappa 4.0 coefficient tables, whose numbers can't be had here: the
    Kappa 2.0 and Kappa 5.0 tables interpolated linearly in kappa (see K3p0). */
class K4p0 extends K3p0
{
    public K4p0()
    {
        super(4.0);
    }
}
