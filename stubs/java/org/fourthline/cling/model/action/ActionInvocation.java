/*
 * Stand-in for Cling (org.fourthline.cling), which Maven Central does not serve: one call of a
 * service's action, with its input and output arguments.
 */
package org.fourthline.cling.model.action;

import org.fourthline.cling.model.meta.Service;

import java.util.HashMap;
import java.util.Map;

public class ActionInvocation {

    private final Service service;

    private final String actionName;

    private final Map<String, String> input = new HashMap<>();

    private final Map<String, String> output = new HashMap<>();

    public ActionInvocation(Service service, String actionName) {
        this.service = service;
        this.actionName = actionName;
    }

    public Service getService() {
        return service;
    }

    public String getActionName() {
        return actionName;
    }

    public void setInput(String name, String value) {
        input.put(name, value);
    }

    public String getInput(String name) {
        return input.get(name);
    }

    public void setOutput(String name, String value) {
        output.put(name, value);
    }

    public String getOutput(String name) {
        return output.get(name);
    }

    @Override
    public String toString() {
        return actionName + " " + input + " -> " + output;
    }
}
