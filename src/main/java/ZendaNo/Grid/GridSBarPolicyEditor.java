/*
 * Maps the three scrollbar policy constants to their names and back, for a bean property editor.
 * The same names serve as choices for getTags, as display text for getAsText and as the suffix of
 * a generated Java constant reference.
 */
package ZendaNo.Grid;

import java.beans.PropertyEditorSupport;

public class GridSBarPolicyEditor extends PropertyEditorSupport{
	private  int   fSBarPolicy      = GridPanelInterface.SCROLLBARS_AS_NEEDED;

	public GridSBarPolicyEditor(){
		super();
	}
	public String getAsText(){
	    String result = null;
   	   // A value that matches none of the three constants gives null.
   	   switch(fSBarPolicy) {
	        case GridPanelInterface.SCROLLBARS_ALWAYS : {
		        result = "SCROLLBARS_ALWAYS";
				break;
			}
			case GridPanelInterface.SCROLLBARS_AS_NEEDED : {
				result = "SCROLLBARS_AS_NEEDED";
				break;
			}
			case GridPanelInterface.SCROLLBARS_NEVER : {
				result = "SCROLLBARS_NEVER";
				break;
			   }
		}
      return result;
	}
	/**
	 * Text matching no name is ignored with no change and no event; null text throws
	 * NullPointerException.
	 */
	public void setAsText(String text) throws IllegalArgumentException{
		if(text.equals("SCROLLBARS_ALWAYS")){
		  fSBarPolicy = GridPanelInterface.SCROLLBARS_ALWAYS;
		  firePropertyChange();
		}
		else
		if(text.equals("SCROLLBARS_AS_NEEDED")){
           fSBarPolicy = GridPanelInterface.SCROLLBARS_AS_NEEDED;
		   firePropertyChange();
	    }
	    else
		if(text.equals("SCROLLBARS_NEVER")){
           fSBarPolicy = GridPanelInterface.SCROLLBARS_NEVER;
		   firePropertyChange();
	    }
   }

   /**
    * For SCROLLBARS_NEVER this gives "ZendaNo.Grid.GridPanelInterface.SCROLLBARS_NEVER".
    */
   public String getJavaInitializationString(){
	   return new String("ZendaNo.Grid.GridPanelInterface."+getAsText());
   }
	public String[] getTags(){
		String[] result = {"SCROLLBARS_ALWAYS",  "SCROLLBARS_AS_NEEDED",  "SCROLLBARS_NEVER"};
		return result;
	 }
	 public void  setValue(Object value){
	    // The value must be an Integer; unlike setAsText, this fires no property change event.
	    fSBarPolicy = ((Integer)value).intValue();
   }
       public Object getValue(){
			return new Integer(fSBarPolicy);

	}
}
