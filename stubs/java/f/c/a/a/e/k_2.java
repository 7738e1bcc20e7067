// Stand-in for the chart library's pie data set, which can't be had.
package f.c.a.a.e;

import f.c.a.a.h.b.f_2;

import java.util.List;

/**
 * The slices of one pie.
 */
public class k_2 extends DataSet<l_2> implements f_2 {
    private float sliceSpace;
    private float selectionShift = 18f;

    public k_2(List<l_2> entries, String label) {
        super(entries, label);
    }

    /** Sets the gap left between slices, in dp (0 to 20). */
    public void E0(float spaceDp) {
        sliceSpace = Math.max(0f, Math.min(20f, spaceDp));
    }

    /** Sets how far a highlighted slice moves out of the pie, in dp. */
    public void D0(float shiftDp) {
        selectionShift = shiftDp;
    }

    public float getSliceSpace() {
        return sliceSpace;
    }

    public float getSelectionShift() {
        return selectionShift;
    }
}
