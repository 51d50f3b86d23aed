package ZendaNo.Grid;

import java.beans.PropertyEditorSupport;

public class GridSBarPolicyEditor extends PropertyEditorSupport{
	/**
	 * Codes 0, 1 and 2 map to the three names below. Any other code makes getAsText return null.
	 */
	private  int   fSBarPolicy      = 1;

	public GridSBarPolicyEditor(){
		super();
	}
	public String getAsText(){
	    String result = null;
   	   switch(fSBarPolicy) {
	        case 0 : {
		        result = "SCROLLBARS_ALWAYS";
				break;
			}
			case 1 : {
				result = "SCROLLBARS_AS_NEEDED";
				break;
			}
			case 2 : {
				result = "SCROLLBARS_NEVER";
				break;
			   }
		}
      return result;
	}
	/**
	 * Unrecognised text is ignored: no exception is thrown and no change is fired.
	 */
	public void setAsText(String text) throws IllegalArgumentException{
		if(text.equals("SCROLLBARS_ALWAYS")){
		  fSBarPolicy = 0;
		  firePropertyChange();
		}
		else
		if(text.equals("SCROLLBARS_AS_NEEDED")){
           fSBarPolicy = 1;
		   firePropertyChange();
	    }
	    else
		if(text.equals("SCROLLBARS_NEVER")){
           fSBarPolicy = 2;
		   firePropertyChange();
	    }
   }

   /**
    * Builds a reference to the GridPanelInterface constant of the same name.
    */
   public String getJavaInitializationString(){
	   return new String("ZendaNo.Grid.GridPanelInterface."+getAsText());
   }
	public String[] getTags(){
		String[] result = {"SCROLLBARS_ALWAYS",  "SCROLLBARS_AS_NEEDED",  "SCROLLBARS_NEVER"};
		return result;
	 }
	 /**
	  * Expects an Integer and, unlike setAsText, fires no property change.
	  */
	 public void  setValue(Object value){
	    fSBarPolicy = ((Integer)value).intValue();
   }
       public Object getValue(){
			return new Integer(fSBarPolicy);

	}
}
