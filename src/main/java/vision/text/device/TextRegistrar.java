/*
 * Returns a single Firebase component. It declares DeviceTextDetectorFactory as depending on
 * MlKitContext and builds the factory from the context that the container resolves.
 */
package vision.text.device;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.Dependency;
import com.google.mlkit.common.sdkinternal.MlKitContext;

import java.util.Collections;
import java.util.List;

/** Registers DeviceTextDetectorFactory with MlKitContext (named in the manifest's discovery service). */
public class TextRegistrar implements ComponentRegistrar {
  @Override
  public List<Component<?>> getComponents() {
    // Dependency.required makes the component container provide MlKitContext, which the factory
    // lambda then reads with c.get.
    return Collections.singletonList(Component.builder(DeviceTextDetectorFactory.class)
        .add(Dependency.required(MlKitContext.class))
        .factory(c -> new DeviceTextDetectorFactory(c.get(MlKitContext.class)))
        .build());
  }
}
