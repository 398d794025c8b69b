package com.prirolor.greenFinger.main.garden.entity;

import com.prirolor.greenFinger.entity.BaseResponseEntity;

import java.util.List;

/**
 * Reply of weather/forecast: the hourly and the ten-day forecast of the place asked for, and care
 * tips (notice). Temperatures come in both units as text; wind speeds and humidity as numbers.
 */
public class WeatherEntity extends BaseResponseEntity {
    private InfoBean info;
    private String[] notice;

    public InfoBean getInfo() {
        return info;
    }

    public String[] getNotice() {
        return notice;
    }

    public static class InfoBean {
        private List<HourlyBean> hourly;
        private TenDaysBean ten_days;

        public List<HourlyBean> getHourly() {
            return hourly;
        }

        public TenDaysBean getTen_days() {
            return ten_days;
        }

        public static class HourlyBean {
            private String icon_url;
            private String uvi;
            private WspdBean wspd;

            public String getIcon_url() {
                return icon_url;
            }

            public String getUvi() {
                return uvi;
            }

            public WspdBean getWspd() {
                return wspd;
            }

            public static class WspdBean {
                private int metric_level;

                public int getMetric_level() {
                    return metric_level;
                }
            }
        }

        public static class TenDaysBean {
            private SimpleforecastBean simpleforecast;

            public SimpleforecastBean getSimpleforecast() {
                return simpleforecast;
            }

            public static class SimpleforecastBean {
                private List<ForecastdayBean> forecastday;

                public List<ForecastdayBean> getForecastday() {
                    return forecastday;
                }

                public static class ForecastdayBean {
                    private DateBean date;
                    private TemperatureBean high;
                    private TemperatureBean low;
                    private String conditions;
                    private String icon_url;
                    private AvewindBean avewind;
                    private int avehumidity;

                    public DateBean getDate() {
                        return date;
                    }

                    public TemperatureBean getHigh() {
                        return high;
                    }

                    public TemperatureBean getLow() {
                        return low;
                    }

                    public String getConditions() {
                        return conditions;
                    }

                    public String getIcon_url() {
                        return icon_url;
                    }

                    public AvewindBean getAvewind() {
                        return avewind;
                    }

                    public int getAvehumidity() {
                        return avehumidity;
                    }

                    public static class DateBean {
                        private int day;
                        private int month;
                        private String weekday;

                        public int getDay() {
                            return day;
                        }

                        public int getMonth() {
                            return month;
                        }

                        public String getWeekday() {
                            return weekday;
                        }
                    }

                    public static class TemperatureBean {
                        private String fahrenheit;
                        private String celsius;

                        public String getFahrenheit() {
                            return fahrenheit;
                        }

                        public String getCelsius() {
                            return celsius;
                        }
                    }

                    public static class AvewindBean {
                        private int mph;
                        private int kph;
                        private String dir;

                        public int getMph() {
                            return mph;
                        }

                        public int getKph() {
                            return kph;
                        }

                        public String getDir() {
                            return dir;
                        }
                    }
                }
            }
        }
    }
}
