/*
 * Stand-in for Cling (org.fourthline.cling), which Maven Central does not serve: a device's model.
 */
package org.fourthline.cling.model.meta;

public class ModelDetails {

    private final String modelName;

    private final String modelDescription;

    private final String modelNumber;

    public ModelDetails(String modelName, String modelDescription, String modelNumber) {
        this.modelName = modelName;
        this.modelDescription = modelDescription;
        this.modelNumber = modelNumber;
    }

    @Override
    public String toString() {
        return modelName + " " + modelNumber + " (" + modelDescription + ")";
    }
}
