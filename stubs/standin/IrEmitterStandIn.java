/*
 * Stand-in for the phone's IR emitter: the system's consumer IR service, which Android's
 * ConsumerIrManager calls. It has an emitter and records every transmit.
 */
package standin;

import android.hardware.IConsumerIrService;
import android.os.PermissionEnforcer;

import java.util.ArrayList;
import java.util.List;

public class IrEmitterStandIn extends IConsumerIrService.Stub {

    /** One transmit: the carrier frequency in Hz and the pattern in microseconds. */
    public static class Transmit {
        public final int frequency;
        public final int[] pattern;

        Transmit(int frequency, int[] pattern) {
            this.frequency = frequency;
            this.pattern = pattern;
        }
    }

    /** Every transmit, in order. */
    public final List<Transmit> transmits = new ArrayList<>();

    public IrEmitterStandIn() {
        // No permission checks: calls come from the same process.
        super(new PermissionEnforcer() {
        });
    }

    @Override
    public boolean hasIrEmitter() {
        return true;
    }

    @Override
    public void transmit(String packageName, int carrierFrequency, int[] pattern) {
        // No pattern check; the system service throws on non-positive durations.
        transmits.add(new Transmit(carrierFrequency, pattern.clone()));
    }

    /** One range, 30 to 60 kHz, as pairs of min and max. */
    @Override
    public int[] getCarrierFrequencies() {
        return new int[] {30000, 60000};
    }
}
