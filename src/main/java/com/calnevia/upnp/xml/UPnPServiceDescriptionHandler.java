/*
 * Builds a UPnPServiceDescription from a service description document, using boolean flags that
 * record which elements the parser is currently inside. startElement sets flags and creates the
 * spec version, state variable, action or argument object. text writes into whichever object the
 * flags point to. endElement clears flags and appends finished state variables and actions to the
 * description and arguments to their action. An argument whose related state variable is named
 * before that variable has been parsed is queued and resolved when serviceStateTable closes.
 */
package com.calnevia.upnp.xml;

import com.calnevia.upnp.UPnPAction;
import com.calnevia.upnp.UPnPServiceDescription;
import com.calnevia.upnp.UPnPSpecVersion;
import com.calnevia.upnp.UPnPStateVariable;
import com.calnevia.utils.xml.DocHandler;

import java.util.ArrayList;
import java.util.Hashtable;

public class UPnPServiceDescriptionHandler implements DocHandler {

    private static final String SPEC_VERSION_TAG = "specVersion";
    private static final String MAJOR_TAG = "major";
    private static final String MINOR_TAG = "minor";
    private static final String SERVICE_STATE_TABLE_TAG = "serviceStateTable";
    private static final String STATE_VARIABLE_TAG = "stateVariable";
    private static final String NAME_TAG = "name";
    private static final String DATA_TYPE_TAG = "dataType";
    private static final String ALLOWED_VALUE_LIST_TAG = "allowedValueList";
    private static final String ALLOWED_VALUE_TAG = "allowedValue";
    private static final String SEND_EVENTS_PARAM = "sendEvents";
    private static final String ACTION_LIST_TAG = "actionList";
    private static final String ACTION_TAG = "action";
    private static final String ARGUMENT_LIST_TAG = "argumentList";
    private static final String ARGUMENT_TAG = "argument";
    private static final String DIRECTION_TAG = "direction";
    private static final String RELATED_STATE_VARIABLE_TAG = "relatedStateVariable";
    private static final String DIRECTION_IN = "in";

    private static final String YES_PARAM = "yes";
    
    /**
     * Each flag is true only between its matching start and end tags; the three outer ones
     * (specVersion, serviceStateTable, actionList) decide which branch of startElement and
     * endElement runs.
     */
    private boolean isInSpecVersionTag = false;
    private boolean isInMajorTag = false;
    private boolean isInMinorTag = false;
    private boolean isInServiceStateTableTag = false;
    private boolean isInStateVariableTag = false;
    /**
     * Separate name flags for state variables, actions and arguments keep the shared name tag
     * apart.
     */
    private boolean isInStateVariableNameTag = false;
    private boolean isInDataTypeTag = false;
    private boolean isInAllowedValueListTag = false;
    private boolean isInAllowedValueTag = false;
    private boolean isInActionListTag = false;
    private boolean isInActionTag = false;
    private boolean isInActionNameTag = false;
    private boolean isInArgumentListTag = false;
    private boolean isInArgumentTag = false;
    private boolean isInArgumentNameTag = false;
    private boolean isInDirectionTag = false;
    private boolean isInRelatedStateVariableTag = false;
    
    /**
     * Returned by getServiceDescription and filled in place while parsing, so it is only complete
     * once the document has been read.
     */
    private UPnPServiceDescription serviceDescription = new UPnPServiceDescription();
    private UPnPSpecVersion upnpSpecVersion;
    private UPnPStateVariable currentUPnPStateVariable;
    private UPnPAction currentUPnPAction;
    private UPnPAction.Argument currentArgument;
    /**
     * Index-aligned with unresolvedStateVariableNames: entry i is an argument still waiting for
     * the state variable named at entry i.
     */
    private final ArrayList<UPnPAction.Argument> unresolvedArguments = new ArrayList<UPnPAction.Argument>();
    private final ArrayList<String> unresolvedStateVariableNames = new ArrayList<String>();

    @Override
    public void startElement(String name, Hashtable<String, String> attributes) throws Exception {

        // A specVersion start is checked first; while inside it, only the major and minor tags are
        // recognised.
        if (SPEC_VERSION_TAG.equalsIgnoreCase(name)) {
            upnpSpecVersion = new UPnPSpecVersion();
            isInSpecVersionTag = true;
        }
        else {
            if (isInSpecVersionTag){
                if (MAJOR_TAG.equalsIgnoreCase(name)) {
                    isInMajorTag = true;
                }
                else if (MINOR_TAG.equalsIgnoreCase(name)) {
                    isInMinorTag = true;
                }
            }
            else {
                if (SERVICE_STATE_TABLE_TAG.equalsIgnoreCase(name)) {
                    isInServiceStateTableTag = true;
                }
                else if (isInServiceStateTableTag) {
                    if (STATE_VARIABLE_TAG.equalsIgnoreCase(name)) {
                        currentUPnPStateVariable = new UPnPStateVariable();
                        // A missing sendEvents attribute gives null, which equalsIgnoreCase treats
                        // as not yes, so events default to off; "YES" also counts as yes.
                        String sendEventsAttribute = attributes.get(SEND_EVENTS_PARAM);
                        currentUPnPStateVariable.setSendEvents(YES_PARAM.equalsIgnoreCase(sendEventsAttribute));
                        isInStateVariableTag = true;
                    }
                    else if (isInStateVariableTag && NAME_TAG.equalsIgnoreCase(name)) {
                        // The name tag counts as the variable's name only inside stateVariable;
                        // dataType and the allowed value tags below are matched anywhere within
                        // the table.
                        isInStateVariableNameTag = true;
                    }
                    else if (DATA_TYPE_TAG.equalsIgnoreCase(name)) {
                        isInDataTypeTag = true;
                    }
                    else if (ALLOWED_VALUE_LIST_TAG.equalsIgnoreCase(name)) {
                        isInAllowedValueListTag = true;
                    }
                    else if (ALLOWED_VALUE_TAG.equalsIgnoreCase(name)) {
                        isInAllowedValueTag = true;
                    }
                }
                else if (ACTION_LIST_TAG.equalsIgnoreCase(name)) {
                    isInActionListTag = true;
                }
                else if (isInActionListTag) {
                    if (ACTION_TAG.equalsIgnoreCase(name)) {
                        currentUPnPAction = new UPnPAction();
                        isInActionTag = true;
                    }
                    else if (isInActionTag && NAME_TAG.equalsIgnoreCase(name) && !isInArgumentListTag) {
                        // An action's own name sits outside argumentList, so this test keeps
                        // argument names from overwriting the action name.
                        isInActionNameTag = true;
                    }
                    else if (ARGUMENT_LIST_TAG.equalsIgnoreCase(name)) {
                        isInArgumentListTag = true;
                    }
                    else if (ARGUMENT_TAG.equalsIgnoreCase(name)) {
                        // Each argument tag starts a new object, which joins its action only at
                        // the argument's end tag.
                        currentArgument = new UPnPAction.Argument();
                        isInArgumentTag = true;
                    }
                    else if (isInArgumentTag && NAME_TAG.equalsIgnoreCase(name) && isInArgumentListTag) {
                        // Argument names need both argument and argumentList to be open.
                        isInArgumentNameTag = true;
                    }
                    else if (DIRECTION_TAG.equalsIgnoreCase(name)) {
                        isInDirectionTag = true;
                    }
                    else if (RELATED_STATE_VARIABLE_TAG.equalsIgnoreCase(name)) {
                        isInRelatedStateVariableTag = true;
                    }
                }
            }
        }
    }

    @Override
    public void endElement(String name) throws Exception {

        // Branches mirror startElement: the first open outer section decides which closing tags
        // are recognised, and a closing tag outside all three sections changes nothing.
        if (isInSpecVersionTag) {
            if (SPEC_VERSION_TAG.equalsIgnoreCase(name)) {
                serviceDescription.setSpecVersion(upnpSpecVersion);
                // The spec version is attached to the description only when specVersion closes.
                isInSpecVersionTag = false;
            }
            else if (MAJOR_TAG.equalsIgnoreCase(name)) {
                isInMajorTag = false;
            }
            else if (MINOR_TAG.equalsIgnoreCase(name)) {
                isInMinorTag = false;
            }
        }
        else if (isInServiceStateTableTag) {
            if (SERVICE_STATE_TABLE_TAG.equalsIgnoreCase(name)) {
                isInServiceStateTableTag = false;
                // Every state variable in the table is now in the list, so names queued while an
                // earlier actionList was parsed can be looked up.
                resolveRelatedStateVariables();
            }
            else if (STATE_VARIABLE_TAG.equalsIgnoreCase(name)) {
                // A variable is appended only at its end tag, so lookups by name find it only
                // after that point.
                serviceDescription.getServiceVariableList().add(currentUPnPStateVariable);
                currentUPnPStateVariable = null;
                isInStateVariableTag = false;
            }
            else if (isInStateVariableTag && NAME_TAG.equalsIgnoreCase(name)) {
                isInStateVariableNameTag = false;
            }
            else if (DATA_TYPE_TAG.equalsIgnoreCase(name)) {
                isInDataTypeTag = false;
            }
            else if (ALLOWED_VALUE_LIST_TAG.equalsIgnoreCase(name)) {
                isInAllowedValueListTag = false;
            }
            else if (ALLOWED_VALUE_TAG.equalsIgnoreCase(name)) {
                isInAllowedValueTag = false;
            }
        }
        else if (isInActionListTag) {
            if (ACTION_LIST_TAG.equalsIgnoreCase(name)) {
                isInActionListTag = false;
            }
            else if (ACTION_TAG.equalsIgnoreCase(name)) {
                // An action is appended at its end tag, after all its arguments have been added to
                // it.
                serviceDescription.getActionList().add(currentUPnPAction);
                currentUPnPAction = null;
                isInActionTag = false;
            }
            else if (isInActionNameTag && NAME_TAG.equalsIgnoreCase(name)) {
                // Only the action's own closing name tag reaches here, because the test needs
                // isInActionNameTag; an argument's closing name tag falls through to the branch
                // that clears isInArgumentNameTag.
                isInActionNameTag = false;
            }
            else if (ARGUMENT_LIST_TAG.equalsIgnoreCase(name)) {
                isInArgumentListTag = false;
            }
            else if (ARGUMENT_TAG.equalsIgnoreCase(name)) {
                // An argument closing outside any action meets a null currentUPnPAction here and
                // throws NullPointerException.
                currentUPnPAction.getArgumentList().add(currentArgument);
                currentArgument = null;
                isInArgumentTag = false;
            }
            else if (isInArgumentNameTag && NAME_TAG.equalsIgnoreCase(name)) {
                isInArgumentNameTag = false;
            }
            else if (DIRECTION_TAG.equalsIgnoreCase(name)) {
                isInDirectionTag = false;
            }
            else if (RELATED_STATE_VARIABLE_TAG.equalsIgnoreCase(name)) {
                isInRelatedStateVariableTag = false;
            }
        }
    }

    @Override
    public void startDocument() throws Exception {

        // No-op
    }

    @Override
    public void endDocument() throws Exception {

        // No-op
    }

    @Override
    public void text(String text) throws Exception {

        // Null or empty text is ignored, so it never clears a value already set.
        if (text != null && !"".equals(text)) {
            if (isInSpecVersionTag) {
                if (isInMajorTag) {
                    // Integer.valueOf throws NumberFormatException for non-numeric version text,
                    // which propagates to the parser's caller.
                    upnpSpecVersion.setMajorVersion(Integer.valueOf(text));
                }
                else if (isInMinorTag) {
                    upnpSpecVersion.setMinorVersion(Integer.valueOf(text));
                }
            }
            else if (isInStateVariableTag) {
                // State variables are checked before actions, and isInStateVariableTag is only set
                // inside serviceStateTable.
                if (isInStateVariableNameTag) {
                    currentUPnPStateVariable.setName(text);
                }
                else if (isInDataTypeTag) {
                    currentUPnPStateVariable.setDataType(text);
                }
                else if (isInAllowedValueListTag && isInAllowedValueTag) {
                    currentUPnPStateVariable.getAllowedValueList().add(text);
                }
            }
            else if (isInActionTag) {
                if (isInActionNameTag) {
                    currentUPnPAction.setName(text);
                }
                else if (isInArgumentTag) {
                    if (isInArgumentNameTag) {
                        currentArgument.setName(text);
                    }
                    else if (isInDirectionTag) {
                        // Only "in", in any case, gives IN; "out" or any other text gives OUT.
                        currentArgument.setDirection(DIRECTION_IN.equalsIgnoreCase(text) ? UPnPAction.Argument.Direction.IN : UPnPAction.Argument.Direction.OUT);
                    }
                    else if (isInRelatedStateVariableTag) {
                        // Names not yet added from serviceStateTable are looked up again when
                        // that table closes. An unknown name leaves the related variable unset.
                        UPnPStateVariable relatedStateVar = serviceDescription.getUPnPStateVariableForName(text);
                        if (relatedStateVar != null) {
                            currentArgument.setRelatedStateVariable(relatedStateVar);
                        }
                        else {
                            // Worked case: when actionList precedes serviceStateTable, an argument
                            // naming Volume finds nothing, so it is queued at index 0 with Volume
                            // and resolved once the table closes.
                            unresolvedArguments.add(currentArgument);
                            unresolvedStateVariableNames.add(text);
                        }
                    }
                }
            }
        }
    }

    public UPnPServiceDescription getServiceDescription() {
        return serviceDescription;
    }

    /**
     * Walks both queues by shared index against the variables parsed so far, then clears them so a
     * later table close does not repeat the lookups.
     */
    private void resolveRelatedStateVariables() {
        for (int i = 0; i < unresolvedArguments.size(); i++) {
            UPnPStateVariable stateVar = serviceDescription.getUPnPStateVariableForName(unresolvedStateVariableNames.get(i));
            if (stateVar != null) {
                unresolvedArguments.get(i).setRelatedStateVariable(stateVar);
            }
        }
        unresolvedArguments.clear();
        unresolvedStateVariableNames.clear();
    }
}
