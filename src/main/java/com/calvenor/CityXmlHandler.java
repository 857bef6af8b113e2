/*
 * Builds a four-level tree of provinces, cities, districts and business areas from SAX events.
 * startElement creates a fresh node for a recognised tag and fills its name, zipcode, id, sort and
 * pinyin attributes. endElement appends the node of the closing tag to the current node one level
 * up, or adds a closed province to the result list. Elements with any other tag name are ignored,
 * and the document and text handlers do nothing.
 */
package com.calvenor;

import com.calvenor.bean.BusinessModel;
import com.calvenor.bean.CityModel;
import com.calvenor.bean.District;
import com.calvenor.bean.ProvinceModel;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class CityXmlHandler extends DefaultHandler {
    /**
     * Accumulates across parses, so one handler should parse one document; CityDataManager creates
     * a new handler per load.
     */
    private List<ProvinceModel> provinces = new ArrayList<ProvinceModel>();

    /**
     * Each current field holds the most recently opened element of its level, so a child is
     * attached to whichever parent opened last. The tree therefore follows the XML only when
     * elements nest as province, city, district, business.
     */
    private ProvinceModel currentProvince = new ProvinceModel();
    private CityModel currentCity = new CityModel();
    private District currentDistrict = new District();
    private BusinessModel currentBusiness = new BusinessModel();


    public CityXmlHandler() {
		super();
	}

	public List<ProvinceModel> getProvinces() {
		return provinces;
	}

    @Override
    public void startDocument() throws SAXException {
    	
    }

    @Override
    public void startElement( String uri, String localName, String qName, Attributes attributes) throws SAXException {
    	// Matching is on qName, the raw tag name including any prefix. An absent attribute gives
    	// null from getValue and is stored as null.
    	if (qName.equals("province"))  //省
        {
    		currentProvince = new ProvinceModel();
    		currentProvince.setName(attributes.getValue("name"));
    		currentProvince.setZipcode(attributes.getValue("zipcode"));
    		currentProvince.setId(attributes.getValue("id"));
    		currentProvince.setSort(attributes.getValue("sort"));
			currentProvince.setPinyin(attributes.getValue("pinyin"));
			// The child list is created here so that the endElement of a nested city has a list to
			// add to; the same holds for districts and businesses one level down.
			currentProvince.setCities(new ArrayList<CityModel>());
        }
    	else if (qName.equals("city")) //市
        {
    		currentCity = new CityModel();
    		currentCity.setName(attributes.getValue("name"));
    		currentCity.setZipcode(attributes.getValue("zipcode"));
    		currentCity.setId(attributes.getValue("id"));
    		currentCity.setSort(attributes.getValue("sort"));
    		currentCity.setPinyin(attributes.getValue("pinyin"));
    		currentCity.setDistricts(new ArrayList<District>());
        }
    	else if (qName.equals("district"))    //县、区
        {
    		currentDistrict = new District();
    		currentDistrict.setName(attributes.getValue("name"));
    		currentDistrict.setZipcode(attributes.getValue("zipcode"));
    		currentDistrict.setId(attributes.getValue("id"));
    		currentDistrict.setSort(attributes.getValue("sort"));
    		currentDistrict.setPinyin(attributes.getValue("pinyin"));
    		currentDistrict.setBusinesses(new ArrayList<BusinessModel>());
        }
    	else if (qName.equals("business"))    //商圈
        {
    		currentBusiness = new BusinessModel();
    		currentBusiness.setName(attributes.getValue("name"));
    		currentBusiness.setZipcode(attributes.getValue("zipcode"));
    		currentBusiness.setId(attributes.getValue("id"));
    		currentBusiness.setSort(attributes.getValue("sort"));
    		currentBusiness.setPinyin(attributes.getValue("pinyin"));
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException { 
    	// Runs on the closing tag, after all children of the element have been attached, so each
    	// parent receives a fully built node.
    	if (qName.equals("business"))
        {
    		currentDistrict.getBusinesses().add(currentBusiness);
        }
    	else if (qName.equals("district"))
        {
    		currentCity.getDistricts().add(currentDistrict);
        }
    	else  if (qName.equals("city"))
        {
    		currentProvince.getCities().add(currentCity);
        }
    	else  if (qName.equals("province"))
        {
    		provinces.add(currentProvince);
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
    }

}
